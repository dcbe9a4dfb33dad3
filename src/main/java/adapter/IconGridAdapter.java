package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.draritro.pinshortcutsfree.AppSession;

/**
 * The icon pack's icons for one app: slot 0 is the app's own icon as the pack draws it, the
 * others are the pack's drawables by name.
 */
public final class IconGridAdapter extends BaseAdapter {
    public final Context context;
    public final String[] names;
    public final String packageName;

    public IconGridAdapter(Context context, String[] names, String packageName) {
        this.context = context;
        this.names = names;
        this.packageName = packageName;
    }

    /** The icon of one grid slot. */
    public static Bitmap iconAt(String[] names, int position) {
        // Slot 0 asks the pack for the app's own icon, with AppSession.defaultIcon as fallback.
        // Other slots load a pack drawable by the name in that slot. Slot 0 needs names to have at
        // least one entry.
        return position == 0
                ? AppSession.iconPack.loadIcon(names[0], AppSession.defaultIcon)
                : AppSession.iconPack.loadDrawable(names[position]);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This adapter only ever returns ImageViews, so a recycled view can be cast back.
        ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
        // Cells are sized to the platform's app icon size. Recycled views get the same square
        // params again.
        int size = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        view.setLayoutParams(new GridView.LayoutParams(size, size));
        view.setImageBitmap(iconAt(names, position));
        return view;
    }
}
