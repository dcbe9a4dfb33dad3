/*
 * Binds ShortcutInfo items into item_grid cells through IconLabelHolder, showing icon and label,
 * and reports a tap to the ItemClickListener as a position rather than as the item.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.pinshortcutsfree.R;

import java.util.List;

import shortcuts.ShortcutInfo;

/**
 * The grid of shortcut makers; tapping one tells the listener its position.
 */
public final class ShortcutAdapter extends RecyclerView.Adapter<IconLabelHolder> {
    public final ItemClickListener listener;
    public final List<ShortcutInfo> items;

    public ShortcutAdapter(ItemClickListener listener, List<ShortcutInfo> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public IconLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no context of its own.
        return new IconLabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final IconLabelHolder holder, int position) {
        ShortcutInfo item = items.get(position);
        holder.icon.setImageDrawable(item.icon);
        holder.label.setText(item.label);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it follows later
                // moves; it is RecyclerView.NO_POSITION (-1) once the holder has lost its item.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
