/*
 * Click listener that dismisses the AlertDialog given to its constructor, so each instance serves
 * one dialog.
 */
package app.icons;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener(final androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
