/*
 * Draws a ring-shaped progress indicator with a fixed size of 40 dp. A white arc covers the done
 * share of the ring, starting at the top and going clockwise. A grey arc covers the rest of the
 * ring. onSizeChanged sets the arc bounds, and onDraw reads the public progress and maxProgress
 * fields. Nothing here redraws the view when those fields change, so callers must call invalidate.
 */
package com.smart.multi.floating.clock.jdrodi.jprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import app.util.units.DensityUtil;

public class AnnularView extends View {

    public int maxProgress = 100;
    public int progress = 0;

    public Paint progressPaint;
    public Paint remainderPaint;
    public RectF arcBounds;

    public AnnularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context context) {

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtil.dpToPx(3f,getContext()));
        progressPaint.setColor(Color.WHITE);

        remainderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        remainderPaint.setStyle(Paint.Style.STROKE);
        remainderPaint.setStrokeWidth(DensityUtil.dpToPx(3f,getContext()));
        remainderPaint.setColor(context.getResources().getColor(R.color.progress_grey_color));

        arcBounds = new RectF();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float arithmetic keeps fractions: progress 33 of 100 gives 360 * 33 / 100 = 118.8
        // degrees instead of a truncated value.
        float sweepProgressAngle = 360f * progress / maxProgress;
        // 270 degrees is twelve o'clock, because Android measures angles clockwise from three
        // o'clock.
        canvas.drawArc(arcBounds, 270f, sweepProgressAngle, false, progressPaint);
        // The remainder starts where progress ends and sweeps the rest, so the two arcs always
        // form a full circle.
        canvas.drawArc(arcBounds, 270f + sweepProgressAngle, 360f - sweepProgressAngle, false, remainderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden, so the view is always 40 dp square whatever the layout
        // asks for.
        int dimension = DensityUtil.dpToPx(40f,getContext());
        setMeasuredDimension(dimension, dimension);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int padding = DensityUtil.dpToPx( 4f,getContext());
        // The 4 dp inset leaves room for half of the 3 dp stroke, so the ring is not clipped at
        // the view edges.
        arcBounds.set(padding, padding, w - padding, h - padding);
    }
}
