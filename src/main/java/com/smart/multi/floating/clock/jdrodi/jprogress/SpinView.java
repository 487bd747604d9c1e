/*
 * An image view that spins the jprogress_spinner drawable in 30-degree steps while it is attached
 * to a window. spinRunnable advances the angle, calls invalidate, and posts itself again after
 * delay for as long as spinning is true. Attaching sets the flag and starts the loop. Detaching
 * clears the flag, so the loop stops after its next run. onDraw applies the angle by rotating the
 * canvas before the image is drawn.
 */
package com.smart.multi.floating.clock.jdrodi.jprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.smart.multi.floating.clock.timer.stopwatch.R;

public class SpinView extends AppCompatImageView {

    public float spinRotation;
    public int delay;
    public boolean spinning;
    public Runnable spinRunnable;

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpin();
    }

    public final void initSpin() {
        setImageResource(R.drawable.jprogress_spinner);

        // Integer division gives 83 ms, so 12 steps of 30 degrees make roughly one full turn per
        // second.
        delay = 1000 / 12; // 12fps
        spinRunnable = new Runnable() {
            @Override
            public void run() {
                spinRotation += 30f;
                // Wraps the angle back into 0 to 359: 330 + 30 = 360 becomes 0.
                spinRotation = spinRotation < 360 ? spinRotation : spinRotation - 360;
                invalidate();
                if (spinning) {
                    postDelayed(this, delay);
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        spinning = true;
        post(spinRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        spinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The canvas is rotated about the view's centre before super draws, so the image itself
        // appears turned and the view bounds stay fixed.
        canvas.rotate(spinRotation, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

}
