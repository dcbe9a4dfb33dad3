package util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.draritro.pinshortcutsfree.AppActivity;

import adapter.IconGridAdapter;

/**
 * Sets the icon tapped in the icon pack grid as the screen's icon and closes the grid.
 */
public final class IconItemClickListener implements AdapterView.OnItemClickListener {
    public final AppActivity activity;
    public final String[] names;

    public IconItemClickListener(AppActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bitmap is loaded by the same rule as the grid cell, so slot 0 gives the app's own
        // icon from the pack.
        Bitmap picked = IconGridAdapter.iconAt(names, position);
        activity.appIcon.setImageBitmap(picked);
        // The preview and activity.icon hold the same bitmap instance.
        activity.icon = picked;
        // Dismissing closes the grid; the picked icon stays set.
        activity.dialog.dismiss();
    }
}
