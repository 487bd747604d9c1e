/*
 * Rasterises paths from RoundRectPathBuilder into a Region and probes single points to check the
 * fill, the bounds and each corner's rounding. NATIVE graphics mode makes Path and Region do real
 * geometry under Robolectric.
 */
package app.util.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The path fills the box, rounds each corner by its own radius, clamps radii to half the short side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundRectPathBuilderTest {

    static Region fill(Path path) {
        Region region = new Region();
        // The clip is larger than any box tested, so no part of the path is cut off.
        region.setPath(path, new Region(-10, -10, 300, 300));
        return region;
    }

    @Test
    public void cornersRoundByTheirOwnClampedRadius() {
        // top-left huge (clamped to 30), top-right square (negative), bottom-right 10, bottom-left 0
        Path path = RoundRectPathBuilder.instance.roundRectPath(0, 0, 100, 60, 500, -5, 10, 0);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 100, 60), bounds);
        Region region = fill(path);
        assertTrue(region.contains(50, 30));
        // The box is 60 high, so 500 clamps to 30 with the arc centred at (30, 30): (5, 5) lies
        // about 35 away, outside, and (20, 20) about 14 away, inside.
        assertFalse(region.contains(5, 5));    // rounded by 30
        assertTrue(region.contains(20, 20));
        assertTrue(region.contains(98, 1));    // square
        // The radius-10 corner is centred at (90, 50): (98, 58) is about 11.3 away, outside, and
        // (92, 52) about 2.8 away, inside.
        assertFalse(region.contains(98, 58));  // rounded by 10
        assertTrue(region.contains(92, 52));
        assertTrue(region.contains(1, 58));    // square
    }

    @Test
    public void fullRadiiOnAWideBoxGiveAPillAcrossTheBox() {
        // On a 100 by 40 box the radii clamp to 20, so (1, 1) and (98, 38) fall outside the end
        // arcs.
        Region region = fill(RoundRectPathBuilder.instance.roundRectPath(0, 0, 100, 40, 30, 30, 30, 30));
        assertTrue(region.contains(50, 20));
        assertTrue(region.contains(80, 20));
        assertFalse(region.contains(1, 1));
        assertFalse(region.contains(98, 38));
    }
}
