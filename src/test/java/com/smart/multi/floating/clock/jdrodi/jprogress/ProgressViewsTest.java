/*
 * Lays each progress view out at 400 by 400, draws it into a bitmap, and counts pixels of one
 * exact colour to compare progress 25 with progress 75. The done part is drawn in white and the
 * remaining part in the app's grey. The spinner is checked for its drawable and for turning in
 * 30-degree steps only while attached to the activity's window.
 */
package com.smart.multi.floating.clock.jdrodi.jprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The progress views drawn for real: the done part grows with progress, in the app's colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressViewsTest {

    final Activity activity = Robolectric.setupActivity(Activity.class);

    static Bitmap draw(View view) {
        // EXACTLY specs fix the size at 400 by 400 whatever the view asks for, so bitmaps drawn at
        // different progress values are comparable.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, int color) {
        return count(bitmap, color, 0, bitmap.getHeight());
    }

    static int count(Bitmap bitmap, int color, int fromY, int toY) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = fromY; y < toY; y++) {
                // Only exact matches count, and anti-aliased edge pixels blend and are skipped, so
                // counts only roughly follow the drawn area. 75 against 25 is three times the
                // area, and the checks ask for more than two.
                if (bitmap.getPixel(x, y) == color) n++;
            }
        }
        return n;
    }

    @Test
    public void donePartsGrowWithProgress() {
        int grey = ContextCompat.getColor(activity, R.color.progress_grey_color);
        AnnularView ring = new AnnularView(activity, null);
        ring.progress = 25;
        Bitmap quarter = draw(ring);
        ring.progress = 75;
        Bitmap threeQuarters = draw(ring);
        assertTrue(count(threeQuarters, Color.WHITE) > 2 * count(quarter, Color.WHITE));
        assertTrue(count(quarter, grey) > 2 * count(threeQuarters, grey));

        PieView pie = new PieView(activity, null);
        pie.progress = 25;
        int pieQuarter = count(draw(pie), Color.WHITE);
        pie.progress = 75;
        assertTrue(count(draw(pie), Color.WHITE) > 2 * pieQuarter);

        BarView bar = new BarView(activity, null);
        bar.progress = 25;
        Bitmap barQuarter = draw(bar);
        int mid = barQuarter.getHeight() / 2; // the outline crosses the middle row only at its ends
        bar.progress = 75;
        // Counting only the middle row measures how far the fill reaches along the bar.
        assertTrue(count(draw(bar), Color.WHITE, mid, mid + 1) > 2 * count(barQuarter, Color.WHITE, mid, mid + 1));
    }

    @Test
    public void backgroundHasTheAppsColour() {
        Bitmap drawn = draw(new BackgroundLayout(activity, null));
        // (200, 200) is the centre of the 400 by 400 bitmap.
        assertEquals(ContextCompat.getColor(activity, R.color.progress_default_color), drawn.getPixel(200, 200));
    }

    @Test
    public void spinnerShowsItsDrawableAndTurnsOnlyWhileAttached() {
        SpinView spin = new SpinView(activity, null);
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), R.drawable.jprogress_spinner);
        Bitmap drawn = draw(spin);
        // (300, 100) of the 400-pixel view is the same relative spot as three quarters across and
        // one quarter down the art, which holds when the drawable is stretched over the whole
        // view.
        assertEquals(art.getPixel(art.getWidth() * 3 / 4, art.getHeight() / 4), drawn.getPixel(300, 100)); // in the quarter disc

        activity.setContentView(spin);
        // Attaching the view starts the rotation; 200 ms of looper time allows at least one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        float turned = spin.spinRotation;
        assertTrue(turned > 0 && turned % 30 == 0);
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        float stopped = spin.spinRotation;
        // After detaching, the angle read once pending steps have run must stay the same through
        // another second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, spin.spinRotation, 0f);
    }
}
