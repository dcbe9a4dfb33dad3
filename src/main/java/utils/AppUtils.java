package utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.draritro.pinshortcutsfree.AppSession;

/**
 * Helpers the screens share: the purchase flag, store pages, resource bitmaps and the legacy
 * shortcut broadcast.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** True once a purchase has unlocked the app. */
    public static boolean isAppUnlocked() {
        // False when the key has never been written.
        return AppSession.preferences.getBoolean("isappunlocked", false);
    }

    /** Opens the store page of the given package. */
    public static void openStorePage(Context context, String packageName) {
        // Only a store app handles the market scheme. If nothing resolves it, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens this app's own store page, where it can be rated. */
    public static void rateApp(Context context) {
        openStorePage(context, context.getPackageName());
    }

    /** Decodes a drawable resource; null when it is not a bitmap. */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        // BitmapFactory gives null for vector or other non-bitmap drawables.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Removes a launcher shortcut of the same name and target, so that the install broadcast sent
     * after it leaves no duplicate. The target is the intent that launcherIntent installs.
     */
    public static void removeShortcut(Context context, Intent launcherIntent, String name) {
        Intent removeIntent = new Intent();
        // The removal matches on the inner shortcut intent and the name, so both must equal those
        // of the install broadcast.
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, (Intent) launcherIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
        removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        removeIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        context.sendBroadcast(removeIntent);
    }
}
