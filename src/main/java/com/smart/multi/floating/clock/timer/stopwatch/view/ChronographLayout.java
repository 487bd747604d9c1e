/*
 * Displays a running time as hour, minute-second, millisecond, am/pm and name text views over a
 * rounded background, styled from a DisplaySettings. refresh is the entry point: a mode code picks
 * which apply methods run, and applyTypeface, applyVisibility and applyLayout each end by
 * recomputing the font size. The font size comes from maxWidth, so setMaxWidth is expected before
 * a refresh; until then maxWidth is 0 and the size falls back to startFontSize. The shared Paint
 * carries both the background colour drawn in onDraw and the typeface used to measure text, while
 * updateTime fills the text views from an elapsed millisecond count.
 */
package com.smart.multi.floating.clock.timer.stopwatch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import app.model.DisplaySettings;
import app.media.util.DisplayUtil;
import app.media.util.Logger;
import app.media.core.base.common.feature.module.util.ViewUpdater;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ChronographLayout extends LinearLayout {

	public TextView ampmText = null;

	public TextView ampmSpaceText = null;

	public TextView hourText = null;

	public TextView mainText = null;

	public TextView millisText = null;

	public TextView nameText = null;

	/**
	 * When false, the invalidate override drops redraw requests; disableInvalidate and
	 * enableInvalidate toggle it.
	 */
	public boolean invalidateEnabled = true;

	public Handler handler;

	/**
	 * Width budget for font sizing, capped by setMaxWidth; while it is 0, applyFontSize aims for a
	 * negative width and the search returns startFontSize.
	 */
	public float maxWidth = 0;

	public float measuredWidth;

	/**
	 * Pixel text size the search in executeFontSizeLoop starts from; applyFontSize applies the
	 * result with COMPLEX_UNIT_PX.
	 */
	public float startFontSize = 4;

	public OnClickListener clickListener;

	public void enableInvalidate() {
		this.invalidateEnabled = true;
	}

	// Grows the paint's text size until the test string reaches the desired width
	public final float executeFontSizeLoop(float desiredWidth, DisplaySettings chrono) {
		float textSize = startFontSize;

		// The settings' preview string is measured rather than the current text, so the chosen
		// size does not depend on the time being shown.
		String testString = DisplaySettings.getTimePreview(chrono);

		Logger.debug("ChronographLayout", "executeFontSizeLoop test string " + testString);

		measuredWidth = 0;

		do {
			paint.setTextSize(textSize);
			measuredWidth = paint.measureText(testString);

			textSize++;

		} while (measuredWidth < desiredWidth);

		// The loop stops one step after the first size whose width reaches desiredWidth, so
		// stepping back gives that size: if size 20 measures 52 against 50, textSize is 21 at exit
		// and 20 is returned. The do-while measures at least once, so a desiredWidth at or below
		// the width at startFontSize returns startFontSize.
		paint.setTextSize(textSize - 1);
		measuredWidth = paint.measureText(testString);

		return textSize - 1;
	}

	/**
	 * The text fields stay null until this runs; applyTypeface calls it again so the references
	 * match the current children before styling.
	 */
	public final void findViews() {

		hourText = findViewById(R.id.chronometer_hour);
		millisText = findViewById(R.id.chronometer_millis);
		mainText = findViewById(R.id.chronometer_main);
		ampmSpaceText = findViewById(R.id.chronometer_ampmspace);
		ampmText = findViewById(R.id.chronometer_ampm);
		nameText = findViewById(R.id.chronometer_name);

	}

	public Paint paint = new Paint();

	public SimpleDateFormat hourFormat;

	public SimpleDateFormat minuteSecondFormat;

	public SimpleDateFormat millisFormat;

	public final void initDateFormats() {

		hourFormat = new SimpleDateFormat("HH:");

		minuteSecondFormat = new SimpleDateFormat("mm:ss");

		millisFormat = new SimpleDateFormat(":SSS");

		// GMT keeps the formats from adding a local offset, so an elapsed count formats as a
		// duration: 3,723,456 ms gives "01:", "02:03" and ":456". HH wraps after 24 hours.
		hourFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		millisFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

	}

	public void setPreview(boolean b) {
		previewMode = b;

	}

	public boolean previewMode = false;

	public boolean isPreview() {
		return previewMode;
	}

	public void refresh(int mode, DisplaySettings chrono, int colorVariant) {

		// Codes 1001 to 1006 each redo one aspect and any other value redoes all of them. Only the
		// default branch catches exceptions, so a null chrono with 1003 or 1006 throws to the
		// caller.
		switch (mode) {
		case 1001:

			applyTypeface(chrono);

			break;

		case 1002:

			applyColors(chrono, colorVariant);

			break;

		case 1003:

			applyVisibility(chrono);

			break;

		case 1004:
			applyLayout(chrono);
			applyPadding(chrono);
			break;

		case 1005:
			applyPadding(chrono);
			break;

		case 1006:
			refreshName(chrono);
			break;

		default:
			try {
				applyTypeface(chrono);

				applyColors(chrono, colorVariant);

				applyVisibility(chrono);

				applyLayout(chrono);

				applyPadding(chrono);

				refreshName(chrono);

			} catch (Exception e) {
				Logger.error("ChronographLayout", Logger.getStackTrace(e));
			}
			break;
		}

	}

	public final void applyColors(DisplaySettings chrono, int variant) {

		if (chrono != null) {

			// variants 0 and 2 use the pause colours
			if (variant == 2 || variant == 0) {
				// The paint colour is the rounded background that onDraw fills; every text view
				// gets the matching font colour.
				paint.setColor(chrono.getPauseBackgroundColor());

				mainText.setTextColor(chrono.getPauseFontColor());
				millisText.setTextColor(chrono.getPauseFontColor());
				hourText.setTextColor(chrono.getPauseFontColor());
				ampmText.setTextColor(chrono.getPauseFontColor());
				nameText.setTextColor(chrono.getPauseFontColor());
			} else {
				paint.setColor(chrono.getBackgroundColor());

				mainText.setTextColor(chrono.getTextColor());
				millisText.setTextColor(chrono.getTextColor());
				hourText.setTextColor(chrono.getTextColor());
				ampmText.setTextColor(chrono.getTextColor());
				nameText.setTextColor(chrono.getTextColor());

			}

		}

		// Runs even when chrono is null, so a redraw is still requested.
		postInvalidate();
	}

	public final void applyTypeface(DisplaySettings chrono) {

		try {
			findViews();

			if (chrono != null && chrono.getFontName() != null) {
				String fontName = chrono.getFontName();

				// A missing or unreadable asset throws into the catch below, leaving the previous
				// typeface in place.
				Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/" + fontName);

				mainText.setTypeface(typeface);
				millisText.setTypeface(typeface);
				hourText.setTypeface(typeface);
				ampmText.setTypeface(typeface);
				ampmSpaceText.setTypeface(typeface);
				nameText.setTypeface(typeface);
				// The paint gets the same typeface so executeFontSizeLoop measures with the font
				// actually shown.
				paint.setTypeface(typeface);
			}
		} catch (Exception e) {
			Logger.error("ChronographLayout", Logger.getStackTrace(e));
		}

		// Outside the try, so the size is recomputed even when the font failed to load; with a
		// null chrono applyFontSize does nothing.
		applyFontSize(chrono);

	}

	@Override
	public void invalidate() {
		if (invalidateEnabled == true) {
			super.invalidate();
		}
	}

	public final void applyFontSize(DisplaySettings chrono) {

		if (chrono != null) {
			try {
				float desiredWidth = 0;

				desiredWidth = maxWidth;

				int fontSpan = 80;

				int minValue = 20;

				int fontSize = chrono.getFontSize();

				// Maps the 0 to 100 setting onto 20 to 100 percent of maxWidth with integer
				// division: a setting of 50 gives 50*80/100 + 20 = 60.
				fontSize = fontSize * fontSpan / 100;

				fontSize += minValue;

				desiredWidth = desiredWidth * fontSize / 100;

				// Then 36 pixels come off and 80 percent of the rest is kept: with maxWidth 1000
				// and size 60, 600 becomes 564 and then 451.2.
				desiredWidth = desiredWidth - 36;

				desiredWidth = 0.8f * desiredWidth;

				Logger.debug("ChronographLayout",
				        "refreshFontSize " + maxWidth + " " + fontSize + " " + desiredWidth);

				float textSize = executeFontSizeLoop(desiredWidth, chrono);

				hourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				ampmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				// Secondary segments scale from the main size: the am/pm spacer at half,
				// milliseconds at 0.7 and the name at 0.4.
				ampmSpaceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.5f);

				millisText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.4f);
			} catch (Exception e) {
				Logger.error("ChronographLayout", Logger.getStackTrace(e));
			}
		}
	}

	public final void refreshName(DisplaySettings chrono) {

		// chrono must not be null; it is dereferenced before any check.
		Logger.error("ChronographLayout", "refreshNameSegment " + chrono.getName());
		Logger.error("ChronographLayout", "refreshNameSegment1 " + chrono.isShowName());

		// The name text is shown or hidden by isShowName.
		if (chrono.isShowName()) {

			nameText.setVisibility(View.VISIBLE);
			nameText.setText(chrono.getName());
		} else {
			nameText.setVisibility(View.GONE);
		}
	}

	public void applyPadding(DisplaySettings chrono) {

		if (chrono != null) {

			int padding = chrono.getPadding();

			setPadding(padding, padding, padding, padding);

		}
	}

	public final void applyLayout(DisplaySettings chrono) {

		// Font size first, then padding; the padding depends on nothing computed here.
		applyFontSize(chrono);

		applyPadding(chrono);

	}

	public final void applyVisibility(DisplaySettings chrono) {

		// chrono must be non-null; there is no null check in this method.
		if (chrono.isShowHours()) {

			hourText.setVisibility(View.VISIBLE);
		} else {
			hourText.setVisibility(View.GONE);
		}

		if (chrono.isShowMillis()) {
			millisText.setVisibility(View.VISIBLE);
		} else {
			millisText.setVisibility(View.GONE);
		}

		// only type 3 shows the am/pm segment
		if (chrono.getType() == 3) {

			if (chrono.isShowAmPm()) {
				ampmText.setVisibility(View.VISIBLE);
				ampmSpaceText.setVisibility(View.VISIBLE);
			} else {
				ampmText.setVisibility(View.GONE);
				ampmSpaceText.setVisibility(View.GONE);
			}
		} else {
			// Every other type hides both am/pm views whatever isShowAmPm says.
			ampmText.setVisibility(View.GONE);
			ampmSpaceText.setVisibility(View.GONE);
		}

		applyFontSize(chrono);

	}

	public void disableInvalidate() {
		this.invalidateEnabled = false;
	}

	@Override
	public void onDraw(Canvas canvas) {

		Rect clipBounds = canvas.getClipBounds();

		// Corner radius is a tenth of the shorter side in integer division: 300 by 125 gives 12.
		int min = Math.min(getWidth(), getHeight());

		float roundness = min / 10;

		// Fills the clip bounds with the colour applyColors set on the paint.
		canvas.drawRoundRect(new RectF(clipBounds), roundness, roundness, paint);

	}

	public void setMaxWidth(float width) {

		maxWidth = width;

		float currentWidth = DisplayUtil.getMaxWidth(getContext());

		// maxWidth is capped at the width DisplayUtil reports for this context.
		if (maxWidth > currentWidth) {

			Logger.debug("ChronographLayout", "currentMaxWidth " + currentWidth);

			maxWidth = currentWidth;

		}
	}

	public void setStaticText(DisplaySettings clock, String hour, String ampm, String time) {

		// Sets text only; visibility and sizing are left to refresh.
		ampmText.setText(ampm);
		hourText.setText(hour);
		mainText.setText(time);
		nameText.setText(clock.getName());

	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The listener is kept here instead of being passed to the superclass, and performClick
		// delivers it after super.performClick, so a listener has to be set before a click is
		// performed.
		this.clickListener = listener;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		clickListener.onClick(this);
		return true;
	}

	public void updateTime(DisplaySettings timer, long timerTime) {

		String hour = hourFormat.format(timerTime);
		String main = minuteSecondFormat.format(timerTime);
		String millis = millisFormat.format(timerTime);

		// Keeps the colon and the first two digits, so ":456" shows as ":45", hundredths of a
		// second.
		millis = millis.substring(0, 3);

		hourText.setText(hour);
		millisText.setText(millis);
		mainText.setText(main);

		nameText.setText(timer.getName());
	}

	public ChronographLayout(Context context) {
		super(context);

		init(context);

	}

	public ChronographLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

	}

	public ChronographLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);

	}

	public final void init(Context context) {

		// Handler bound to the main looper, passed along with this view to ViewUpdater.register.
		handler = new Handler(Looper.getMainLooper());

		// updateTime depends on these formats, which are created only here.
		initDateFormats();

		// A LinearLayout skips onDraw by default; this lets the rounded background be drawn.
		this.setWillNotDraw(false);

		ViewUpdater.register(getContext(), handler, this);

		findViews();

	}
}
