package ui.list.anim.adapters;

import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Wraps a list adapter so that its items fade in as they are bound.
 */
public class AdapterDelegate extends AlphaInAnimationAdapter {

    public AdapterDelegate(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
