/*
 * Exercises the support utility classes one area per test. Each test sets up shadow state first
 * (an activity, the connectivity info, the process list, or private input method fields), then
 * calls the utility and reads back what changed. The application is the shared Robolectric one,
 * and every test that needs a window builds its own activity.
 */
package com.dratetia.support.clutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ClUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void statusBarHeightResizesToolbarAndSetsFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The status bar height must be nonzero, so the sums below really test the added height.
        int height = StatusBarUtil.getStatusBarHeight(activity);
        assertTrue(height > 0);

        ClToolbar toolbar = new ClToolbar(activity);
        // With a minimum height of 0 the toolbar falls back to 48dp; a minimum of 100 is used
        // instead. In both cases the status bar height is added, and it also becomes the top
        // padding.
        toolbar.setMinimumHeight(0);
        StatusBarUtil.setFixedToolbarSize(activity, toolbar);
        assertEquals(height + DipUtils.dip2px(48), toolbar.getLayoutParams().height);
        assertEquals(height, toolbar.getPaddingTop());
        toolbar.setMinimumHeight(100);
        StatusBarUtil.setFixedToolbarSize(activity, toolbar);
        assertEquals(height + 100, toolbar.getLayoutParams().height);

        View decor = activity.getWindow().getDecorView();
        StatusBarUtil.changeStatusBarTextColor(activity, false);
        // The flags build up on the one decor view, so each step is checked against the state the
        // step before left.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        assertEquals(layout | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        StatusBarUtil.setStatusBarTextColor(activity, true);
        assertEquals(layout, decor.getSystemUiVisibility());
        StatusBarUtil.extendContentToStatusBar(activity, false);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }

    /**
     * Only this class's name is compared with the started intent; the activity is never launched.
     */
    public static class Target extends Activity {
    }

    @Test
    public void navigationStartsAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Even with the null third argument the started intent carries extras, and the final true
        // finishes the caller.
        NavigationUtils.startActivity(activity, Target.class, null, 0, 0, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getExtras());
        assertTrue(activity.isFinishing());

        // With data the code and intent pass through.
        Activity withData = Robolectric.buildActivity(Activity.class).setup().get();
        Intent data = new Intent().putExtra("k", "v");
        NavigationUtils.finish(withData, 7, data);
        assertEquals(7, shadowOf(withData).getResultCode());
        assertSame(data, shadowOf(withData).getResultIntent());
        assertTrue(withData.isFinishing());

        // Without data finish(activity) gives RESULT_OK; a code below it keeps the earlier result.
        Activity noData = Robolectric.buildActivity(Activity.class).setup().get();
        noData.setResult(3);
        NavigationUtils.finish(noData, -2, null);
        assertEquals(3, shadowOf(noData).getResultCode());
        NavigationUtils.finish(noData);
        assertEquals(Activity.RESULT_OK, shadowOf(noData).getResultCode());
        assertTrue(noData.isFinishing());
    }

    @Test
    public void serializableRoundTripAndExpiry() {
        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        // Saved under the name "cache"; the file backdated below is cache.bin in the app's files
        // directory.
        SerializableUtils.to(app, list, "cache");
        assertEquals(list, SerializableUtils.from(app, "cache"));

        File file = new File(app.getFilesDir(), "cache.bin");
        // Backdating the file by two hours makes the default read return null, so the default age
        // limit is at most two hours. A missing name returns null even with a very large limit.
        assertTrue(file.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000));
        assertNull(SerializableUtils.from(app, "cache"));
        assertNull(SerializableUtils.from(app, "missing", Long.MAX_VALUE / 2));
    }

    @Test
    public void processIsMain() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // The shadow's pid must match the entry's pid, and the entry's name must equal the package
        // name, for this process to count as the main one.
        ShadowProcess.setPid(1234);
        info.pid = 1234;
        info.processName = app.getPackageName();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        assertTrue(ProcessUtil.isInMainProcess(app));
    }

    @Test
    public void memoryLeakFixClearsActivityViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View own = new View(activity);
        View other = new View(app);
        // Private fields are set by reflection: the served view belongs to this activity, and the
        // next served view to the application context.
        Field served = InputMethodManager.class.getDeclaredField("mServedView");
        Field next = InputMethodManager.class.getDeclaredField("mNextServedView");
        served.setAccessible(true);
        next.setAccessible(true);
        served.set(imm, own);
        next.set(imm, other);

        MemoryLeakUtils.fixInputMethodManagerMemoryLeak(activity);

        // The view made from the activity is cleared.
        assertNull(served.get(imm));
        // A view of another context stays.
        assertSame(other, next.get(imm));
    }

    @Test
    public void viewUtilsLoadTextAndTouchDelegate() {
        // Without a root the inflated view stays detached. With a root, the root itself is
        // returned and the view is added as its only child.
        View loaded = ViewUtils.loadLayout(app, android.R.layout.simple_list_item_1);
        assertTrue(loaded instanceof TextView);
        assertNull(loaded.getParent());
        FrameLayout root = new FrameLayout(app);
        assertSame(root, ViewUtils.loadLayout(app, android.R.layout.simple_list_item_1, root));
        assertEquals(1, root.getChildCount());

        TextView text = (TextView) loaded;
        // With two strings, the second becomes the text and the view is shown. An empty string
        // hides the view, and a null view is ignored without throwing.
        ViewUtils.setTextToView(text, "shown", "real");
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("real", text.getText().toString());
        ViewUtils.setTextToView(text, "");
        assertEquals(View.GONE, text.getVisibility());
        ViewUtils.setTextToView(null, "x");

        // The parent must be attached for the posted work to run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        child.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 10);
        params.leftMargin = 20;
        params.topMargin = 20;
        parent.addView(child, params);
        activity.setContentView(parent);
        // Idling before the call lets layout place the child at its margins; idling after it runs
        // the work the call posts.
        ShadowLooper.idleMainLooper();
        // The child spans x 20 to 30 and y 20 to 30. The 10 in the third slot widens the hit area
        // to the left, so a down at (12, 25) is taken by the delegate. (12, 15) lies above the
        // child and is refused, which shows the top is not widened.
        ViewUtils.expandViewTouchDelegate(child, 0, 0, 10, 0);
        ShadowLooper.idleMainLooper();
        TouchDelegate delegate = parent.getTouchDelegate();
        assertNotNull(delegate);
        assertTrue(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 25, 0)));
        assertFalse(delegate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 15, 0)));
    }

    @Test
    public void dateFormatFallsBackToNow() {
        long before = System.currentTimeMillis();
        // Null or unparsable input gives the current time, so each result is checked to fall
        // between clock reads taken around the calls.
        long missing = DateUtils.getFormat(null, "yyyy-MM-dd");
        long bad = DateUtils.getFormat("soon", "HH:mm");
        long after = System.currentTimeMillis();
        assertTrue(missing >= before && missing <= after);
        assertTrue(bad >= before && bad <= after);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.getFormat("2020-03-04", "yyyy-MM-dd"));
        assertEquals(2020, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(4, calendar.get(Calendar.DAY_OF_MONTH));
        // A time-only pattern still parses to a millisecond value whose local hour and minute
        // match the input.
        calendar.setTimeInMillis(DateUtils.getFormat("08:30", "HH:mm"));
        assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, calendar.get(Calendar.MINUTE));
    }

    @Test
    public void networkTypes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is replaced on the shadow for each case. A disconnected Wi-Fi
        // entry and no entry at all both give NONE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.NetworkType.WIFI, NetworkUtils.getNetworkType(app));
        assertTrue(NetworkUtils.isWifi(app));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.NetworkType.MOBILE, NetworkUtils.getNetworkType(app));
        assertFalse(NetworkUtils.isWifi(app));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(NetworkUtils.NetworkType.NONE, NetworkUtils.getNetworkType(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NetworkType.NONE, NetworkUtils.getNetworkType(app));
    }
}
