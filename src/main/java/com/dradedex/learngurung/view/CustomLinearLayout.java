/*
 * Draws a filled red circle of radius 50 at the point where the last touch went down. onTouchEvent
 * stores the coordinates and calls invalidate, which schedules onDraw to repaint the circle there.
 * Before any touch, x and y are 0, so the circle sits at the top-left corner.
 */
package com.dradedex.learngurung.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    Bitmap mBitmap;
    Paint paint;
    float x;
    float y;

    public CustomLinearLayout(Context context) {
        super(context);
        // A LinearLayout without a background is marked will-not-draw, which would skip onDraw.
        setWillNotDraw(false);
        mBitmap = Bitmap.createBitmap(400,800, Bitmap.Config.ARGB_8888);
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so any child view paints over the circle.
        canvas.drawCircle(x, y, 50, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            Log.e("TOUCHING", "wow");
            x = event.getX();
            y = event.getY();
            invalidate();
        }
        // Returning false leaves the gesture unconsumed, so this view gets no later move or up
        // events for it.
        return false;
    }
}
