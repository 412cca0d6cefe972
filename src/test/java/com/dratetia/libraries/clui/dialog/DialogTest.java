/*
 * Robolectric tests for PersonalDialog and DialogBuilderUtils. PersonalDialog shows its
 * UIButtonModel list as GridView cells under an optional title, reports the clicked cell index to
 * its listener and maps an index to the model's type, or -1 when there is none. Its cancel button
 * dismisses it, and replaceData changes the cells already on screen. The builder's title must be a
 * shown TextView in a fixed grey. Each grid is measured and laid out by hand so its child cells
 * exist before they are inspected.
 */
package com.dratetia.libraries.clui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.dialog.model.UIButtonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void personalDialogShowsButtonsAndReportsClicks() {
        // The last argument is the type that getTypeByIndex returns; the third model has its
        // visibility flag set to false, so its button is expected to be GONE.
        List<UIButtonModel> models = Arrays.asList(
                new UIButtonModel("拍照", 0, 0, true, 7),
                new UIButtonModel("相册", R.drawable.clui_ic_no_data, android.R.color.holo_red_dark, true, 8),
                new UIButtonModel("隐藏", 0, 0, false, 9));
        PersonalDialog dialog = new PersonalDialog(activity, "标题", models);
        final List<Integer> clicks = new ArrayList<>();
        dialog.setPersonListener(clicks::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.findViewById(R.id.dialog_title_tv);
        assertEquals("标题", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        GridView grid = dialog.findViewById(R.id.dialog_btn_box);
        // Passing 0 to measure gives both axes an UNSPECIFIED spec, and the following layout call
        // creates the cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The hidden button still takes a cell, so there are 3 children and not 2.
        assertEquals(3, grid.getChildCount());
        assertEquals("相册", models.get(1).getUiBtn().getText().toString());
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark), models.get(1).getUiBtn().getCurrentTextColor());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is set only for the
        // model that has an icon resource.
        assertTrue(models.get(1).getUiBtn().getCompoundDrawables()[2] != null);
        assertEquals(View.GONE, models.get(2).getUiBtn().getVisibility());
        // The listener receives the cell index 1, not the type; mapping it gives 8, and index 3 is
        // past the three models, so it gives -1.
        grid.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);
        assertEquals(8, dialog.getTypeByIndex(clicks.get(0)));
        assertEquals(-1, dialog.getTypeByIndex(3));

        dialog.findViewById(R.id.dialog_cance_btn).performClick();
        assertFalse(dialog.isShowing());

        // Without a title the title view is hidden.
        PersonalDialog untitled = new PersonalDialog(activity, LinearLayout.HORIZONTAL, models);
        untitled.show();
        assertEquals(View.GONE, untitled.findViewById(R.id.dialog_title_tv).getVisibility());
        // The horizontal labels are white, so the sheet behind them must not be.
        GridView row = untitled.findViewById(R.id.dialog_btn_box);
        row.measure(0, 0);
        row.layout(0, 0, 1000, 500);
        // The cast expects the dialog window's decor background to be a plain ColorDrawable.
        int sheet = ((ColorDrawable) untitled.getWindow().getDecorView().getBackground()).getColor();
        assertTrue(sheet != models.get(0).getUiBtn().getCurrentTextColor());
    }

    @Test
    public void replaceDataShowsTheNewButtons() {
        List<UIButtonModel> models = new ArrayList<>(Arrays.asList(
                new UIButtonModel("拍照", 0, 0, true, 7), new UIButtonModel("相册", 0, 0, true, 8)));
        PersonalDialog dialog = new PersonalDialog(activity, models);
        dialog.show();
        GridView grid = dialog.findViewById(R.id.dialog_btn_box);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);

        // The dialog's own list handed back keeps its buttons.
        dialog.replaceData(models);
        // Handing back the very list the dialog holds must leave both the list and the grid with 2
        // entries.
        assertEquals(2, models.size());
        assertEquals(2, grid.getCount());

        // Cells already on screen show the new texts.
        dialog.replaceData(Arrays.asList(new UIButtonModel("删除", 0, 0, true, 9)));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // One new model leaves one cell, whose label is read as the first child of that cell's
        // ViewGroup.
        assertEquals(1, grid.getChildCount());
        assertEquals("删除", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void builderTitleIsCustomView() {
        // The title is found by its text rather than by a view id because the builder puts it in a
        // custom view.
        AlertDialog dialog = DialogBuilderUtils.build(activity).setTitle("提示").setMessage("m").show();
        TextView title = findText(dialog.getWindow().getDecorView(), "提示");
        assertTrue(title != null && title.isShown());
        // 0xffb6b6b6 is an opaque light grey.
        assertEquals(0xffb6b6b6, title.getCurrentTextColor());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when the tree has none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
