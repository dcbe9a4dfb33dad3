package shortcutcompat;

import android.content.Context;
import android.content.Intent;

import androidx.core.graphics.drawable.IconCompat;

/**
 * The parts of a pinned shortcut, filled in by the screen that makes it.
 */
public final class ShortcutBuilder {
    /**
     * PinShortcutHelper.requestPin reads every field as is. None has a default.
     */
    public Context context;
    public String id;
    public String shortLabel;
    public String longLabel;
    public IconCompat icon;
    public Intent[] intents;
}
