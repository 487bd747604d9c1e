/*
 * Builds a closed Path for a rectangle whose four corners each have their own radius. Radii are
 * clamped to zero and to half the shorter side, and a square with four maximal corners becomes a
 * circle. Otherwise the outline starts on the right edge and runs up, along the top, down the left
 * side, along the bottom and back up, with a quadratic curve at each rounded corner.
 */
package app.util.shape;

import android.graphics.Path;

public final class RoundRectPathBuilder {

    public static final RoundRectPathBuilder instance = new RoundRectPathBuilder();

    public final Path roundRectPath(float left, float top, float right, float bottom, float topLeftR,
                                    float topRightR, float bottomRightR, float bottomLeftR) {
        Path path = new Path();
        if (topLeftR < 0) topLeftR = 0;
        if (topRightR < 0) topRightR = 0;
        if (bottomRightR < 0) bottomRightR = 0;
        if (bottomLeftR < 0) bottomLeftR = 0;

        float width = right - left;
        float height = bottom - top;

        // Radii are clamped to half of the shorter side
        float maxR = Math.min(width, height) / 2;
        if (topLeftR > maxR) topLeftR = maxR;
        if (topRightR > maxR) topRightR = maxR;
        if (bottomRightR > maxR) bottomRightR = maxR;
        if (bottomLeftR > maxR) bottomLeftR = maxR;

        // All corners at the maximum radius of a square box form a circle
        if (topLeftR == topRightR && topRightR == bottomRightR
                && bottomRightR == bottomLeftR && topLeftR == maxR && width == height) {
            path.addCircle(left + maxR, top + maxR, maxR, Path.Direction.CW);
            return path;
        }

        path.moveTo(right, top + topRightR);

        if (topRightR > 0) {
            // The control point is the corner itself and the end point lies topRightR to its left,
            // so the rounding is a quadratic curve, not a circular arc.
            path.rQuadTo(0, -topRightR, -topRightR, -topRightR);
        } else {
            // With a zero radius both moves are zero, leaving a sharp corner.
            path.rLineTo(0, -topRightR);
            path.rLineTo(-topRightR, 0);
        }

        path.rLineTo(-(width - topRightR - topLeftR), 0);

        if (topLeftR > 0) {
            path.rQuadTo(-topLeftR, 0, -topLeftR, topLeftR);
        } else {
            path.rLineTo(-topLeftR, 0);
            path.rLineTo(0, topLeftR);
        }

        path.rLineTo(0, height - topLeftR - bottomLeftR);

        if (bottomLeftR > 0) {
            path.rQuadTo(0, bottomLeftR, bottomLeftR, bottomLeftR);
        } else {
            path.rLineTo(0, bottomLeftR);
            path.rLineTo(bottomLeftR, 0);
        }

        path.rLineTo(width - bottomLeftR - bottomRightR, 0);

        if (bottomRightR > 0) {
            path.rQuadTo(bottomRightR, 0, bottomRightR, -bottomRightR);
        } else {
            path.rLineTo(bottomRightR, 0);
            path.rLineTo(0, -bottomRightR);
        }

        path.rLineTo(0, -(height - bottomRightR - topRightR));

        path.close();
        return path;
    }

}
