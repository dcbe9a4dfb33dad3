package app.icons;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.b_2 dialog;

    public DialogDismissListener(final androidx.appcompat.app.b_2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
