/*
 * Builds a list of installed applications off the main thread, sorted by label, including
 * uninstalled-but-retained and disabled ones, each with its exported activities. loadInBackground
 * produces the list, and deliverResult caches it in apps and passes it on only while the loader is
 * started. onStartLoading hands back that cache at once and starts a fresh load when content
 * changed or nothing is cached. onReset cancels any running load and drops the cache, so the next
 * start reloads.
 */
package apps;

import android.content.AsyncTaskLoader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppListLoader extends AsyncTaskLoader<List<AppEntry>> {
	public final PackageManager packageManager;
	public List<AppEntry> apps;

	public AppListLoader(final FragmentActivity ctx) {
		super(ctx);
		packageManager = getContext().getPackageManager();
	}

	@Override
	public final void deliverResult(final List<AppEntry> apps) {
		isReset();

		// The result is cached even when the loader is not started, so onStartLoading can deliver
		// it again later.
		this.apps = apps;

		if(isStarted())
			super.deliverResult(apps);
	}

	@Override
	public final List<AppEntry> loadInBackground() {
		final PackageManager pm = packageManager;

		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);

		// A null list is treated as empty, so the loop below simply yields an empty result.
		if(apps == null)
			apps = new ArrayList<>();

		final List<AppEntry> entries = new ArrayList<>(apps.size());
		for(int i = 0; i < apps.size(); i++) {
			try {
				final AppEntry entry = new AppEntry();
				entry.processName = apps.get(i).processName;
				// Concatenation turns the CharSequence label into a String, which LabelComparator
				// needs for sorting.
				entry.label = "" + apps.get(i).loadLabel(pm);
				PackageInfo packageInfo = null;

				try {
					packageInfo = pm.getPackageInfo(apps.get(i).packageName, PackageManager.GET_ACTIVITIES);
				} catch(final PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// A package that vanished after the list was taken is dropped from the result
					// entirely.
					continue;
				}

				if(packageInfo.activities != null && packageInfo.activities.length > 0) {
					final ArrayList<ActivityEntry> activities = new ArrayList<>(packageInfo.activities.length);
					for(int j = 0; j < packageInfo.activities.length; j++) {
						// Only exported activities are kept; an app with none is still added, with
						// an empty activities list.
						if(packageInfo.activities[j].exported) {
							final ActivityEntry activity = new ActivityEntry();
							activity.name = packageInfo.activities[j].name;
							activity.packageName = packageInfo.activities[j].packageName;
							activity.appLabel = entry.label;
							activities.add(activity);
						}
					}

					entry.activities = activities;
				}

				entries.add(entry);
			} catch(final Exception e) {
				// skip apps whose data cannot be read
			}
		}

		Collections.sort(entries, new LabelComparator());
		return entries;
	}

	@Override
	public final void onCanceled(final List<AppEntry> apps) {
		super.onCanceled(apps);
	}

	@Override
	public final void onReset() {
		super.onReset();
		// Ensure the loader is stopped
		onStopLoading();

		// At this point we can release the resources associated with 'apps' if needed.

		if(apps != null)
			apps = null;
	}

	@Override
	public final void onStartLoading() {
		if(apps != null)
			deliverResult(apps);
		// takeContentChanged also clears the changed flag, so one content change triggers one
		// reload.
		if(takeContentChanged() || apps == null)
			forceLoad();
	}

	@Override
	public final void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		cancelLoad();
	}
}
