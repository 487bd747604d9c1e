/*
 * Shows a list of DisplaySettings in a RecyclerView, filling each row's name, label, type icon,
 * play or stop button and two preview faces. insertChrono and removeChrono edit the caller's list
 * in place and each sends the matching change notice, so rows stay in step with the list. Each
 * row's settings are stored as tags on its views, so code reading a tag gets the item that row
 * shows. Play state comes from ChronoManager by id at bind time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.ChronoManager;
import app.media.util.FontUtil;
import app.media.util.Logger;
import app.model.DisplaySettings;

import com.smart.multi.floating.clock.timer.stopwatch.R;
import com.smart.multi.floating.clock.timer.stopwatch.view.PreviewView;

import java.util.ArrayList;

public class ChronoListAdapter extends RecyclerView.Adapter<ChronoListAdapter.ChronoViewHolder> {
    public ArrayList<DisplaySettings> chronos;
    public Context context;
    /**
     * Kept only for getViewType; onCreateViewHolder inflates the same row layout whatever view
     * type it is given.
     */
    public int viewType;

    public ChronoListAdapter(ArrayList<DisplaySettings> infos, Context context, int viewType) {
        super();
        this.chronos = infos;
        this.context = context;
        this.viewType = viewType;
    }

    public ArrayList<DisplaySettings> getChronos() {
        return this.chronos;
    }

    /**
     * Matches by id, not object identity, and returns the first hit. Any exception is
     * logged and ends the search with -1.
     */
    public int indexOfChrono(DisplaySettings displaySettings) {
        for (int i = 0; i < this.chronos.size(); i++) {
            try {
                if (displaySettings.getId() == this.chronos.get(i).getId()) {
                    return i;
                }
            } catch (Exception e) {
                Logger.error("ChronoListAdapter", Logger.getStackTrace(e));
                break;
            }
        }
        return -1;
    }

    public int getViewType() {
        return this.viewType;
    }

    public static class ChronoViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public ChronoViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public ChronoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChronoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_chrono, parent, false));
    }

    public final void bindTag(ChronoViewHolder holder, DisplaySettings settings, int viewId) {
        holder.view.findViewById(viewId).setTag(settings);
    }

    /**
     * The face value goes to setType; onBindViewHolder passes 1 for the front preview and 2 for
     * the back. The typeface is loaded from the settings' font name again on every bind.
     */
    public final void bindPreview(ChronoViewHolder holder, DisplaySettings settings, int viewId, int face) {
        PreviewView previewView = holder.view.findViewById(viewId);
        previewView.setChrono(settings);
        previewView.setType(face);
        previewView.setTypeface(FontUtil.loadTypeface(this.context, settings.getFontName()));
        previewView.setTag(settings);
    }

    @Override
    public void onBindViewHolder(ChronoViewHolder holder, int i) {
        DisplaySettings settings = this.chronos.get(i);
        TextView name = holder.view.findViewById(R.id.chrono_item_name);
        ImageView imageView = holder.view.findViewById(R.id.iv_watch);
        // Without a name, the title comes from type: 1 stopwatch, 2 timer, 3 clock. Other types
        // leave the text as is, so a recycled row keeps its old title.
        if (settings.getName() == null || settings.getName().length() <= 0) {
            int type = settings.getType();
            if (type != 1) {
                if (type == 2) {
                    name.setText(this.context.getResources().getText(R.string.title_timer));
                } else if (type == 3) {
                    name.setText(this.context.getResources().getText(R.string.title_clock));
                }
            } else {
                name.setText(this.context.getResources().getText(R.string.title_stopwatch));
            }
        } else {
            name.setText(settings.getName());
        }
        ((TextView) holder.view.findViewById(R.id.chrono_item_subtitle)).setText(settings.getLabel());
        // The settings go on the top layout as a tag, as they do on both previews and the play
        // button below, so any reader of these tags gets this row's item.
        holder.view.findViewById(R.id.timer_layout_top).setTag(settings);
        try {
            // Status 1 shows the play icon, 2 or 3 the stop icon; any other value is logged and
            // thrown, then logged again and wrapped by the catch below, so binding fails rather
            // than drawing a row with an unknown state.
            int status = ChronoManager.getInstance().getStatus(settings.getId());
            if (status != 1) {
                if (status == 2 || status == 3) {
                    ((ImageView) holder.view.findViewById(R.id.chrono_play_button)).setImageResource(R.drawable.ic_stop_list);
                } else {
                    Logger.error("ChronoListAdapter", "Invalid Chrono status");
                    throw new RuntimeException("Invalid Chrono status");
                }
            } else {
                ((ImageView) holder.view.findViewById(R.id.chrono_play_button)).setImageResource(R.drawable.ic_play_list);
            }
            int type = settings.getType();
            // Same type mapping as the title; a type outside 1 to 3 keeps whatever icon the
            // recycled view last had.
            if (type != 1) {
                if (type == 2) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_timer_list));
                } else if (type == 3) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_clock_list));
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ic_stpwatch_list));
            }
            bindPreview(holder, settings, R.id.previewFrontView, 1);
            bindPreview(holder, settings, R.id.previewBackView, 2);
            bindTag(holder, settings, R.id.chrono_play_button);
        } catch (Exception e) {
            Logger.error("ChronoListAdapter", Logger.getStackTrace(e));
            // Rethrowing wraps the cause in a RuntimeException, so a bad row stops the bind
            // instead of being skipped.
            throw new RuntimeException(e);
        }
    }

    public void removeChrono(DisplaySettings displaySettings) {
        // The index is taken before removing, since the item cannot be found afterwards. Removal
        // uses equals, but the lookup uses the id.
        int indexOfChrono = indexOfChrono(displaySettings);
        this.chronos.remove(displaySettings);
        // When no item has this id the removed position is unknown, so the whole list is redrawn.
        if (indexOfChrono != -1) {
            notifyItemRemoved(indexOfChrono);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.chronos.size();
    }

    /**
     * index must lie between 0 and the current size; ArrayList.add throws otherwise, before any
     * notice is sent.
     */
    public void insertChrono(DisplaySettings displaySettings, int index) {
        this.chronos.add(index, displaySettings);
        notifyItemInserted(index);
    }
}
