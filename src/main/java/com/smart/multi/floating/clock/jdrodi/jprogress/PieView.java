/*
 * Draws a round pie-style progress indicator with a fixed size of 40 dp. A white wedge grows
 * clockwise from the top in proportion to progress / maxProgress. A white circle outline encloses
 * the wedge. onSizeChanged sets the wedge bounds 4 dp inside the view edges, and the outline uses
 * the same inset.
 */
package com.smart.multi.floating.clock.jdrodi.jprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.util.units.DensityUtil;

public class PieView extends View {

    public int maxProgress = 100;
    public int progress = 0;

    public Paint piePaint;
    public Paint borderPaint;
    public RectF arcBounds;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {

        piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        piePaint.setStrokeWidth(DensityUtil.dpToPx(0.1f,getContext()));
        piePaint.setColor(Color.WHITE);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(2f,getContext()));
        borderPaint.setColor(Color.WHITE);

        arcBounds = new RectF();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sweepProgressAngle = 360f * progress / maxProgress;
        // useCenter true joins the arc ends to the centre, which gives a filled wedge rather than
        // a ring segment; for example, progress 50 fills the right half.
        canvas.drawArc(arcBounds, 270f, sweepProgressAngle, true, piePaint);
        int padding = DensityUtil.dpToPx(4f,getContext());
        // The radius comes from the width alone, which relies on onMeasure keeping the view
        // square; the 4 dp inset matches arcBounds, so the outline traces the wedge's edge.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - padding, borderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden, so the view is always 40 dp square.
        int dimension = DensityUtil.dpToPx(40f,getContext());
        setMeasuredDimension(dimension, dimension);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padding = DensityUtil.dpToPx( 4f,getContext());
        arcBounds.set(padding, padding, w - padding, h - padding);
    }
}
