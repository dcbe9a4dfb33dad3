/*
 * Restarts loader 1, the id ShortcutFragment uses, so a fresh ShortcutLoader reloads the shortcut
 * grid.
 */
package app.icons;

public final class RefreshRunnable implements Runnable {
    public void run() {
        listener.fragment.getActivity().getLoaderManager().restartLoader(1, null, listener.fragment);
    }

    public RefreshRunnable(final ShortcutRefreshListener listener) {
        this.listener = listener;
    }

    public final ShortcutRefreshListener listener;
}
