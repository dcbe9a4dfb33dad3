/*
 * Dialog button listener whose empty handler leaves the tap to only dismiss.
 */
package com.draritro.pinshortcutsfree;

import android.content.DialogInterface;

public final class PermissionOkListener
	implements DialogInterface.OnClickListener
{


	@Override
	public final void onClick(DialogInterface dialog, int which)
	{}
}
