/*
 * Launches MainActivity with the intent a home-screen launcher sends and follows at most one
 * screen that it starts at once. It then writes that screen's pixels to target/screen.png and
 * prints its visible texts. The activity runs under Robolectric in native graphics mode on a 411
 * by 891 dp xxhdpi screen, so the drawn bitmap has real pixels and a fixed size. draw is shared
 * with CustomLinearLayoutTest, and printTexts walks the window's view tree.
 */
package com.dradedex.learngurung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): launches MainActivity as Android's launcher would, follows the screen
 * that it opens, saves that screen as target/screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start and resume, so any screen it starts
        // during start-up is already recorded.
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The recorded intent is taken and cleared; only this first hop is followed, so a screen
        // that the second activity starts in turn is not opened.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // Runs work posted to the main thread, such as layout passes and posted updates, so the
        // drawing shows settled content.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = draw(screen);
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + screen.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
        printTexts(screen.getWindow().getDecorView());
    }

    /** Draws the activity's window as the screen shows it. */
    public static Bitmap draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The size comes from the last layout pass; a window not yet laid out has a width or
        // height of zero, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void printTexts(View view) {
        // Buttons and other TextView subclasses count as texts too; a hidden TextView prints
        // nothing and has no children to visit.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children are visited depth-first in the order their containers hold them, so texts
            // print in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
