/*
 * Binds AppListFragment's inner SideBarScrollListener to a given fragment through the qualified
 * super call.
 */
package app.icons;

public final class ScrollListener extends AppListFragment.SideBarScrollListener {
    public ScrollListener(final AppListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    public final AppListFragment fragment;
}
