/*
 * Moves LoadingDataTipsView through its loading, no-data, plain-tip and no-network states and
 * checks which child views show, then checks the toasts from PromptBoxUtils through ShadowToast.
 * The alert view holds its image at child 0 and its text at child 1, which the assertions index
 * directly.
 */
package com.dratetia.libraries.clui.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingNoDataAndNoNetWithRetry() {
        LoadingDataTipsView tips = new LoadingDataTipsView(activity);
        activity.setContentView(tips);
        View loading = tips.findViewById(R.id.clui_loading_view);
        PageAlertView alert = tips.findViewById(R.id.alert_layout);
        // A new view starts in the loading state with the alert hidden.
        assertTrue(tips.isShowLoading());
        assertEquals(View.GONE, alert.getVisibility());

        tips.showNoData("空");
        assertFalse(tips.isShowLoading());
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("空", ((TextView) alert.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, alert.getChildAt(0).getVisibility());

        // A plain tip shows no image and has no retry, so the alert does not take clicks.
        tips.showTip("提示");
        assertEquals(View.GONE, alert.getChildAt(0).getVisibility());
        assertFalse(alert.isClickable());

        final int[] retries = {0};
        // The retry runs on a click on the alert; a one-element array lets the lambda count the
        // calls.
        tips.showNoNet(() -> retries[0]++);
        assertEquals("网络不给力\n点击重新加载", ((TextView) alert.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, alert.getChildAt(0).getVisibility());
        assertTrue(alert.performClick());
        assertEquals(1, retries[0]);

        tips.showLoadingView();
        assertEquals(View.GONE, alert.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        tips.hideTip();
        assertFalse(tips.isShowLoading());
    }

    @Test
    public void promptShowsToast() {
        PromptBoxUtils.showMsgByShort(activity, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // A null context shows no toast: the count stays at one, from the short message above.
        PromptBoxUtils.showMsgByLong(null, "x");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void imageToastWithoutAViewShowsItsText() {
        // Robolectric's text toasts have no view, as on Android 11 and later.
        PromptBoxUtils.showImgMsgByShort(activity, "已复制", R.drawable.clui_ic_no_data);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
