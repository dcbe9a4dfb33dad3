/*
 * Dialog button listener whose click does nothing beyond the dialog's default handling.
 */
package app.icons;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener() {
    }

    public void onClick(DialogInterface dialog, int id) {

    }

}
