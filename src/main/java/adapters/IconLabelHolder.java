/*
 * Holds the icon and label views of one item_grid cell, found once when the holder is made so each
 * bind reuses them; both are null if the inflated layout lacks those ids.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritro.pinshortcutsfree.R;

/**
 * A grid cell with an icon over its label (R.layout.item_grid).
 */
public final class IconLabelHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView label;

    public IconLabelHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.imgAppIcon);
        label = itemView.findViewById(R.id.txtAppName);
    }
}
