/*
 * Draws a filled circle inside the view, outlined by a half-dp dark-grey stroke, with a tinted
 * icon over it. setChrono supplies the DisplaySettings whose own type selects the icon, and
 * setType sets this view's type, which selects the fill, text and icon colours. Both are read
 * during each onDraw, so changes show on the next redraw. Icons come from a static cache shared by
 * all instances and are copied before tinting.
 */
package com.smart.multi.floating.clock.timer.stopwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.model.DisplaySettings;
import app.util.units.DensityUtil;

import java.util.Hashtable;

/**
 * A circular preview with an icon. Type 2 uses the pause background and pause font colours, type 1
 * uses background and text colours, and other types keep the red fill.
 */
public class PreviewView extends AppCompatTextView {

    /**
     * Colour selector separate from chrono.getType(): 1 and 2 take colours from chrono, any other
     * value keeps the defaults.
     */
    public int type = 0;
    /**
     * With type 1 or 2, this must be set before the view draws, since the colour methods read it
     * unchecked.
     */
    public DisplaySettings chrono;
    public Paint fillPaint;
    public Paint strokePaint;

    public DisplaySettings getChrono() {

        return chrono;
    }

    public int getType() {
        return type;
    }

    public final void initPaints() {
        fillPaint = new Paint();
        strokePaint = new Paint();

        // fill
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.RED);

        // stroke / border
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dpToPx(0.5f, getContext()));
        strokePaint.setColor(Color.DKGRAY);
    }

    public PreviewView(Context context) {
        super(context);
        initPaints();
    }

    private Drawable getIconDrawable() {
        if (chrono == null) {
            return null;
        }
        Drawable iconDrawable = null;
        // Types 1, 2 and 3 have icons; any other value returns null and no icon is drawn.
        switch (chrono.getType()) {
            case 1:

                iconDrawable = loadDrawable(R.drawable.ic_stopwatch);
                break;
            case 2:
                iconDrawable = loadDrawable(R.drawable.ic_timer);
                break;
            case 3:

                iconDrawable = loadDrawable(R.drawable.ic_clock);
                break;
        }
        return iconDrawable;
    }

    private int getIconColor() {
        switch (type) {
            // Other view types tint the icon blue.
            default:
                return Color.BLUE;
            case 2:
                return chrono.getPauseFontColor();
            case 1:
                return chrono.getTextColor();
        }
    }

    // The canvas draw cycle.
    @Override
    public void onDraw(Canvas canvas) {

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int centerX = width / 2;
        int centerY = height / 2;

        Drawable iconDrawable = getIconDrawable();

        // Runs on every draw, so fillPaint reflects the current type and chrono before the circle
        // is painted.
        updateColors();

        // Half the shorter side less 0.5 dp: for 200 by 160 pixels the centre is (100, 80) and the
        // radius 80 minus 0.5 dp, which keeps the centred 0.5 dp stroke inside the view.
        float circleRadius =
                (float) Math.min(centerX, centerY) - DensityUtil.dpToPx(0.5f,
                        getContext());

        canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
        canvas.drawCircle(centerX, centerY, circleRadius, strokePaint);

        if (iconDrawable != null) {
            // The cached drawable is shared, so a new instance is made and mutated before its
            // bounds and colour filter change, leaving the cached one untouched.
            Drawable iconCopy = iconDrawable.getConstantState().newDrawable();
            iconCopy.mutate();
            iconCopy.setBounds(computeIconBounds(canvas));
            // SRC_IN keeps the icon's shape and replaces its colours with getIconColor.
            iconCopy.setColorFilter(new PorterDuffColorFilter(getIconColor(),
                    PorterDuff.Mode.SRC_IN));
            iconCopy.draw(canvas);
        }
    }

    /**
     * Static and keyed by resource id, so every PreviewView reuses the first drawable loaded for
     * an id; this class only ever adds entries.
     */
    public static final Hashtable<Integer, Drawable> drawableCache = new Hashtable<>();

    public final Drawable loadDrawable(int id) {
        Drawable cachedDrawable = null;
        try {
            cachedDrawable = drawableCache.get(id);
        } catch (Exception ignored) {
            // fail silently;
        }
        if (cachedDrawable != null) {
            return cachedDrawable;
        }
        // On a miss the drawable is loaded from resources and stored for later calls.
        Drawable drawable = getContext().getResources().getDrawable(id);
        drawableCache.put(id, drawable);
        return drawable;
    }

    /**
     * Returns false in every case; types other than 1 and 2 leave fillPaint and the text colour as
     * they were.
     */
    public final boolean updateColors() {
        switch (type) {
            default:
                return false;
            case 2:
                fillPaint.setColor(chrono.getPauseBackgroundColor());
                setTextColor(chrono.getPauseFontColor());
                break;
            case 1:
                fillPaint.setColor(chrono.getBackgroundColor());
                setTextColor(chrono.getTextColor());
                break;
        }
        return false;
    }

    public final Rect computeIconBounds(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Insets the icon by a quarter of the shorter side on each edge: a 200 by 160 canvas gives
        // margin 40 and bounds (40, 40, 160, 120).
        int margin = Math.min(width, height) / 4;

        Rect iconBounds = new Rect();
        iconBounds.left = margin;
        iconBounds.top = margin;
        iconBounds.right = width - margin;
        iconBounds.bottom = height - margin;
        return iconBounds;
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setChrono(DisplaySettings chrono) {

        this.chrono = chrono;

    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

}
