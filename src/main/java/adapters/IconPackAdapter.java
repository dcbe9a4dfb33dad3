/*
 * Lists icon pack activities for a dialog, one row of icon and label per ResolveInfo, in the
 * list's order. getItem hands back the ResolveInfo itself, so a click handler can read which pack
 * was chosen.
 */
package adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritro.pinshortcutsfree.R;

import java.util.List;

/**
 * The installed icon packs, each with its icon and name.
 */
public final class IconPackAdapter extends BaseAdapter {
    public final Context context;
    public final List<ResolveInfo> packs;

    public IconPackAdapter(Context context, List<ResolveInfo> packs) {
        this.context = context;
        this.packs = packs;
    }

    @Override
    public int getCount() {
        return packs.size();
    }

    @Override
    public Object getItem(int position) {
        return packs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; icon and label are still loaded from
        // PackageManager on every call, so a reused row always shows its new pack and never the
        // old one.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_icon_label, parent, false);
        PackageManager pm = context.getPackageManager();
        ResolveInfo pack = packs.get(position);
        ((ImageView) row.findViewById(R.id.imgAppIcon)).setImageDrawable(pack.loadIcon(pm));
        ((TextView) row.findViewById(R.id.txtAppName)).setText(pack.loadLabel(pm));
        return row;
    }
}
