package shortcuts;

import android.graphics.drawable.Drawable;

/**
 * An installed activity that makes shortcuts (it answers ACTION_CREATE_SHORTCUT).
 */
public final class ShortcutInfo {
    public String label;
    public Drawable icon;
    /**
     * Set by ShortcutLoader. The fixed entries of OtherShortcutsFragment leave it null.
     */
    public String packageName;
    public String className;
}
