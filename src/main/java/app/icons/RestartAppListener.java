/*
 * Dialog button listener that relaunches this app from its own launcher intent.
 */
package app.icons;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.pinshortcutsfree.MainActivity;

public final class RestartAppListener implements DialogInterface.OnClickListener {
    public RestartAppListener(final MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    public void onClick(DialogInterface dialog, int id) {

        Context context = this.activity;
        // CLEAR_TOP with NEW_TASK clears activities above an existing instance of the launch
        // activity; the process keeps running.
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mStartActivity);
    }

}
