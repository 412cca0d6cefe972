/*
 * Builds MainActivity through setup on a 360x960dp screen with native graphics, so views are
 * really measured and drawn. The consent dialog's texts are printed and drawn first. Clicking its
 * OK and idling the main looper then lets the list load, after which each on-screen row's three
 * fields are printed and the whole window is drawn. Nothing is asserted: output goes only to
 * stdout and PNG files.
 */
package com.tormeren.conversion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** Starts the app as Android would, prints the screen and writes PNGs of it to target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null if setup showed no dialog, which makes the next lines throw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== consent dialog ==");
        printTexts(dialog.getWindow().getDecorView());
        save(dialog.getWindow().getDecorView(), "target/app-start-dialog.png");

        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        System.out.println("== currency list (" + rv.getAdapter().getItemCount() + " rows) ==");
        // Only rows laid out on screen are children here, so fewer rows may print than the adapter
        // count in the header.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            System.out.println(text(row, R.id.tv_country) + " | " + text(row, R.id.tv_name) + " | " + text(row, R.id.tv_number));
        }
        save(decor, "target/app-list.png");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void printTexts(View v) {
        if (v instanceof TextView) {
            // A TextView subclass such as a Button is printed and not searched further.
            System.out.println(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void save(View v, String path) throws Exception {
        // Needs a laid-out view: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + path + " " + v.getWidth() + "x" + v.getHeight());
    }
}
