/*
 * Shows launcher apps in a four-column grid with pull-to-refresh and a letter side bar for
 * jumping. A LoadAppsTask queries the package manager off the main thread, sorts the entries into
 * the apps field, then on the main thread wraps them in a new AppListAdapter, which is the list
 * the side bar searches. A ScrollListener shows or hides the side bar from accumulated vertical
 * scroll, using the shared scrollDistance and sideBarVisible fields. onCreateView must run first,
 * since the task and listeners use the views and activity it assigns.
 */
package app.icons;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.pinshortcutsfree.AppActivity;
import com.draritro.pinshortcutsfree.R;
import com.draritro.pinshortcutsfree.widgets.WaveSideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapters.AppInfo;
import adapters.AppListAdapter;
import adapters.ItemClickListener;
import sorting.AppNameComparator;

public class AppListFragment extends IconColorFragment implements ItemClickListener {

    // ui
    public List<AppInfo> apps;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public WaveSideBarView sideBar;
    public FragmentActivity activity;

    //adapter
    public AppListAdapter adapter;

    /**
     * Vertical scroll added up in the direction that would change the side bar's state; reset to 0
     * on each change.
     */
    public int scrollDistance = 0;
    /**
     * True while the next change is to show the side bar (it starts GONE), false while the next
     * change is to slide it away.
     */
    public boolean sideBarVisible = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.app_list_main, container, false);

        refreshLayout = rootView.findViewById(R.id.pull_to_refresh);
        activity = getActivity();
        sideBar = rootView.findViewById(R.id.side_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The side bar code casts this to LinearLayoutManager, which GridLayoutManager extends.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setColorSchemeResources(R.color.colorTab1, R.color.colorTab1, R.color.colorTab1);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then runs a new task; an AsyncTask instance can execute only
                // once.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadAppsTask loadAppsTask = new LoadAppsTask();
                        loadAppsTask.execute();
                    }
                }, 2000);
            }
        });

        LoadAppsTask loadAppsTask = new LoadAppsTask();
        loadAppsTask.execute();

        // Stays GONE until the first downward scroll of more than 25 px shows it.
        sideBar.setVisibility(View.GONE);
        //on touch letter change listener
        sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onTouchLetterChanged(String letter) {
                AppListAdapter listAdapter = adapter;
                int pos = -1;
                String s;

                // Linear scan in adapter order, so with the list sorted by AppNameComparator it
                // finds the first app starting with the letter. The match is case-sensitive: "a"
                // does not match a name starting with "A". No match leaves the list where it is.
                for (int i = 0; i < listAdapter.items.size(); i++) {
                    // An app whose label could not be read has an empty name and no first letter.
                    if (listAdapter.items.get(i).appName.isEmpty()) {
                        continue;
                    }
                    s = listAdapter.items.get(i).appName.substring(0, 1);
                    if (s.equals(letter)) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    recyclerView.scrollToPosition(pos);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // scroll to the first app of the letter with no offset, dropping any pending saved anchor
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });

        recyclerView.addOnScrollListener(new ScrollListener(this));

        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(int position) {

    }


    /** AppClickListener - onClick**/
    public final class AppClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold its AppInfo; its name and package go to AppActivity
            // with frag_index 0.
            final AppInfo appInfo = (AppInfo) v.getTag();
            ImageView imgIcon = v.findViewById(R.id.imgAppIcon);
            final FragmentActivity activity = getActivity();
            final Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("appname", appInfo.appName);
            intent.putExtra("packagename", appInfo.packageName);
            intent.putExtra("frag_index", 0);
            // The icon becomes a shared element, animated under the transition name from
            // R.string.transition_img_icon.
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(activity,
                            (View) imgIcon,
                            activity.getResources().getString(R.string.transition_img_icon));
            activity.startActivity(intent, options.toBundle());
        }
    }

    /**
     * Loads, labels and sorts launcher apps in the background, then installs a fresh adapter. The
     * returned string is unused; results travel through the fragment's apps field.
     */
    public final class LoadAppsTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            refreshLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            // The activity captured in onCreateView; the loop's local activity variable below
            // shadows the field.
            Context ctx = activity;

            final List<AppInfo> apps = new ArrayList<>();

            // One AppInfo per matching activity, so a package with two launcher activities appears
            // twice with the same label and icon.
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            final List<ResolveInfo> availableActivities = ctx.getPackageManager().queryIntentActivities(i, 0);

            for (final ResolveInfo ri : availableActivities) {
                final ActivityInfo activity = ri.activityInfo;
                final AppInfo item = new AppInfo();

                String packageName = activity.applicationInfo.packageName;
                item.packageName = packageName;

                PackageManager packageManager = ctx.getPackageManager();
                String appName;
                // A failed label lookup leaves an empty name, which the side bar skips.
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if (applicationInfo != null) {
                        appName = packageManager.getApplicationLabel(applicationInfo).toString();
                    } else {
                        appName = "";
                    }
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appName = "";
                }
                item.appName = appName;
                // A package gone since the query gets this app's launcher icon instead.
                try {
                    item.icon = ctx.getPackageManager().getApplicationIcon(packageName);
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    item.icon = ContextCompat.getDrawable(ctx, R.mipmap.ic_launcher);
                }

                apps.add(item);
            }

            // Fixes the order the side bar's first-match scan relies on.
            Collections.sort(apps, new AppNameComparator());

            AppListFragment.this.apps = apps;
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            refreshLayout.setRefreshing(false);
            // apps here is the fragment field set in doInBackground; its size is passed as the
            // item count.
            adapter = new AppListAdapter(activity,
                    apps,
                    apps.size(),
                    new AppClickListener());
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Shows the side bar after more than 25 px of downward scroll and slides it away after more
     * than 25 px upward. Example: dy of 10 on four calls gives 10, 20, 30; the fourth call sees 30
     * > 25, shows the bar and resets to 0. onScrolled is final so subclasses keep this logic.
     */
    public abstract class SideBarScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (sideBarVisible && scrollDistance > 25) {
                sideBar.setVisibility(View.VISIBLE);
                sideBar.animate()
                        .translationX(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .start();
                // Resetting makes the opposite move need its own 25 px run.
                scrollDistance = 0;
                sideBarVisible = false;
            } else if (!sideBarVisible && scrollDistance < -25 ) {
                // Moves the bar right by its own width; it stays VISIBLE.
                sideBar.animate()
                        .translationX(sideBar.getWidth())
                        .setInterpolator(new AccelerateInterpolator(2))
                        .start();
                scrollDistance = 0;
                sideBarVisible = true;
            }

            // Scroll against the pending direction is ignored, not subtracted, so a short reverse
            // scroll keeps the count.
            if ((sideBarVisible && dy > 0) || (!sideBarVisible && dy < 0)) {
                scrollDistance += dy;
            }

        }
    }


}
