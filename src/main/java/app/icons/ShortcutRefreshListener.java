/*
 * Pull-to-refresh handler for ShortcutFragment: after 2000 ms, posted on the fragment's refresh
 * layout, a RefreshRunnable restarts the shortcut loader.
 */
package app.icons;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ShortcutRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public void onRefresh() {
        fragment.refreshLayout.postDelayed(new RefreshRunnable(this), 2000);
    }

    public ShortcutRefreshListener(final ShortcutFragment fragment) {
        this.fragment = fragment;
    }

    public final ShortcutFragment fragment;
}
