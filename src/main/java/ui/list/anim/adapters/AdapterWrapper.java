package ui.list.anim.adapters;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * Wraps an AdapterDelegate so that its items also scale in as they are bound.
 */
public class AdapterWrapper extends ScaleInAnimationAdapter {

    public AdapterWrapper(AdapterDelegate adapter) {
        super(adapter);
    }
}
