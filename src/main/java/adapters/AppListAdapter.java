/*
 * Shows a list of AppInfo as grid cells of icon and name, inflating item_grid into an
 * IconLabelHolder per cell. Every cell shares the one click listener given at construction and
 * carries its AppInfo as the view tag, so that listener reads the tapped app from the view it
 * receives.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.pinshortcutsfree.R;

import java.util.List;

/**
 * The apps grid; each cell is tagged with its AppInfo and handed to the click listener.
 */
public final class AppListAdapter extends RecyclerView.Adapter<IconLabelHolder> {
    public final Context context;
    public final List<AppInfo> items;
    /**
     * The number of cells shown; it must not exceed items.size(), since binding reads items by
     * position.
     */
    public final int count;
    public final View.OnClickListener clickListener;

    public AppListAdapter(Context context, List<AppInfo> items, int count, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.count = count;
        this.clickListener = clickListener;
    }

    @Override
    public IconLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconLabelHolder(LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(IconLabelHolder holder, int position) {
        AppInfo app = items.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.appName);
        // The tag is the only way the shared listener can tell the cells apart.
        holder.itemView.setTag(app);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
