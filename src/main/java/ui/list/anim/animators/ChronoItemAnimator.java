package ui.list.anim.animators;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

/**
 * The chrono list's item animator: added items slide in from the left, removed ones slide out.
 */
public class ChronoItemAnimator extends SlideInLeftAnimator {
}
