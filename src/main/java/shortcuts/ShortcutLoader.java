/*
 * Builds a fresh list of ShortcutInfo on the loader's worker thread, one per activity
 * PackageManager resolves for ACTION_CREATE_SHORTCUT, in the order it returns them. No result is
 * kept between loads: every start forces a full reload, and a stop cancels the load in progress.
 */
package shortcuts;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the installed activities that answer Intent.ACTION_CREATE_SHORTCUT, with label and icon.
 */
public final class ShortcutLoader extends AsyncTaskLoader<List<ShortcutInfo>> {

    public ShortcutLoader(Context context) {
        super(context);
    }

    @Override
    public List<ShortcutInfo> loadInBackground() {
        PackageManager pm = getContext().getPackageManager();
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0)) {
            ShortcutInfo item = new ShortcutInfo();
            item.label = String.valueOf(info.loadLabel(pm));
            item.icon = info.loadIcon(pm);
            // Package and class name together identify the maker activity to start.
            item.packageName = info.activityInfo.packageName;
            item.className = info.activityInfo.name;
            shortcuts.add(item);
        }
        return shortcuts;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
