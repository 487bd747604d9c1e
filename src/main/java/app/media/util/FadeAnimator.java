/*
 * Fades one view out or in with an eased alpha animation lasting FADE_DURATION milliseconds. The
 * direction is tracked in state, so a repeated request in the same direction is ignored. Fading
 * out hides the view once the animation ends, and fading in shows it as the animation starts, so
 * the two calls can alternate freely.
 */
package app.media.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeAnimator {

    public static int FADE_DURATION = 900;

    public View overlay, target;
    /**
     * 1 before any fade, 2 after fadeIn and 3 after fadeOut; starting at 1 lets the first call of
     * either method run.
     */
    public int state = 1;

    public FadeAnimator(Activity activity, View target, View overlay) {
        this.target = target;
        this.overlay = overlay;
    }

    public void fadeOut() {
        if(state != 3) {
            state = 3;
            AlphaAnimation animation1 = new AlphaAnimation(1f, 0f);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE also takes the view out of layout, not just its pixels.
                    target.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation1.setInterpolator(new AccelerateDecelerateInterpolator());
            animation1.setDuration(FADE_DURATION);
            // Keeps the final alpha after the animation ends, so a faded-out view stays invisible
            // instead of snapping back to full opacity.
            animation1.setFillAfter(true);
            target.startAnimation(animation1);
        }
    }

    public void fadeIn() {
        if(state != 2) {
            state = 2;
            AlphaAnimation animation1 = new AlphaAnimation(0f, 1f);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Undoes the GONE set by an earlier fadeOut, so the rising alpha can be seen.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation1.setInterpolator(new AccelerateDecelerateInterpolator());
            animation1.setDuration(FADE_DURATION);
            animation1.setFillAfter(true);
            target.startAnimation(animation1);
        }
    }

}
