/*
 * Turns a filled ShortcutBuilder into a ShortcutInfoCompat and asks the launcher to pin it;
 * isRequestPinSupported lets a caller check first.
 */
package shortcutcompat;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Asks the launcher to pin a shortcut, through ShortcutManagerCompat.
 */
public final class PinShortcutHelper {

    private PinShortcutHelper() {
    }

    public static boolean isRequestPinSupported(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
    }

    public static boolean requestPin(Context context, ShortcutBuilder builder) {
        // The builder's context makes the shortcut while the passed context makes the request;
        // build needs a non-empty short label and at least one intent.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(builder.context, builder.id)
                .setShortLabel(builder.shortLabel)
                .setLongLabel(builder.longLabel)
                .setIcon(builder.icon)
                .setIntents(builder.intents)
                .build();
        // Returns false when the launcher cannot pin; no callback is asked for on success.
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
