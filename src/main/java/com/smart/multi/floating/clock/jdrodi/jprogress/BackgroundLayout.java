/*
 * A LinearLayout that paints itself with a rounded rectangle in progress_default_color, built once
 * when the layout is constructed.
 */
package com.smart.multi.floating.clock.jdrodi.jprogress;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.smart.multi.floating.clock.timer.stopwatch.R;

public class BackgroundLayout extends LinearLayout {

    public float cornerRadius;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBackground();
    }

    public final void setupBackground() {
        int backgroundColor = getContext().getResources().getColor(R.color.progress_default_color);
        // cornerRadius is still 0 when the constructor runs this, so the corners start square.
        // Setting the field later has no effect unless createBackground is called again.
        createBackground(backgroundColor, cornerRadius);
    }

    public final void createBackground(int backgroundColor, float cornerRadius) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setShape(GradientDrawable.RECTANGLE);
        shapeDrawable.setColor(backgroundColor);
        shapeDrawable.setCornerRadius(cornerRadius);

        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(shapeDrawable);
        } else {
            setBackgroundDrawable(shapeDrawable);
        }
    }

}
