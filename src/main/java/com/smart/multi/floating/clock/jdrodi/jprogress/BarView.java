/*
 * Draws a horizontal progress bar with a fixed size of 100 by 20 dp. An outlined pill is drawn
 * inside a 2 dp inset that onSizeChanged sets. A filled pill inside a 5 dp inset grows rightward
 * as progress approaches maxProgress. The fill rectangle is recomputed from the current width on
 * every draw, so callers change progress and then call invalidate.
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

public class BarView extends View {

    public int maxProgress = 100;
    public int progress = 0;

    public Paint backgroundPaint;
    public Paint progressPaint;
    public RectF backgroundRect;
    public RectF progressRect;
    public float padding;

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(DensityUtil.dpToPx(2f,getContext()));
        backgroundPaint.setColor(Color.WHITE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.WHITE);

        padding = DensityUtil.dpToPx(5f,getContext());
        // getWidth() and getHeight() are still 0 during construction, so this rectangle is only a
        // placeholder until onDraw resets it.
        progressRect = new RectF(padding, padding, (getWidth() - padding) * progress / maxProgress, getHeight() - padding);

        backgroundRect = new RectF();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A corner radius of half the height turns the rectangle ends into semicircles.
        canvas.drawRoundRect(backgroundRect, backgroundRect.height() / 2, backgroundRect.height() / 2, backgroundPaint);
        // The right edge scales the inner width from 0: with a width of 100 px, padding 5 and
        // progress 50, the right edge is (100 - 5) * 50 / 100 = 47.5.
        progressRect.set(padding, padding, (getWidth() - padding) * progress / maxProgress, getHeight() - padding);
        canvas.drawRoundRect(progressRect, progressRect.height() / 2, progressRect.height() / 2, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden, so the size is always 100 by 20 dp.
        int width = DensityUtil.dpToPx(100f,getContext());
        int height = DensityUtil.dpToPx(20f,getContext());
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This local 2 dp padding shadows the 5 dp field, which leaves a 3 dp gap between the
        // outline and the fill.
        int padding = DensityUtil.dpToPx(2f,getContext());
        backgroundRect.set(padding, padding, w - padding, h - padding);
    }
}
