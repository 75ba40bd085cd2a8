/*
 * Checks that touching CustomLinearLayout draws a red circle where the touch lands. The layout
 * fills a plain Activity, and AppStart.draw renders the window with native graphics so its pixels
 * can be read. The same point is sampled before and after one ACTION_DOWN event.
 */
package com.dradedex.learngurung.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.dradedex.learngurung.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomLinearLayoutTest {

    @Test
    public void touchMovesTheRedCircleToThatPoint() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CustomLinearLayout layout = new CustomLinearLayout(activity);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // Touch coordinates are relative to the layout, but the bitmap covers the whole window, so
        // the layout's window offset is added to the pixel position.
        int[] origin = new int[2];
        layout.getLocationInWindow(origin);
        assertNotEquals(Color.RED, AppStart.draw(activity).getPixel(origin[0] + 200, origin[1] + 300));
        // Down time and event time are 0, x is 200 and y is 300 in layout coordinates, with no
        // meta state; a down event alone must move the circle.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertEquals(Color.RED, AppStart.draw(activity).getPixel(origin[0] + 200, origin[1] + 300));
    }
}
