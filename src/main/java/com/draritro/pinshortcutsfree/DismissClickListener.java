/*
 * Closes the given AlertDialog when the view it is attached to is clicked; MainActivity uses it
 * for the buy dialog's close text.
 */
package com.draritro.pinshortcutsfree;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }

}
