package storage;

import android.content.Context;

/**
 * The session's store, kept by AppSession for the screens of this process.
 */
public final class AppCache {
    /**
     * The context the store was made with, held as long as the store is.
     */
    public final Context context;

    public AppCache(Context context) {
        this.context = context;
    }
}
