package utils;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.draritro.pinshortcutsfree.AppActivity;

/**
 * Listener for the OK button of the rationale dialog; it asks for the permission to read images,
 * with the request code that AppActivity.onRequestPermissionsResult expects.
 */
public final class PermissionRationaleOkListener implements DialogInterface.OnClickListener {
    public final AppActivity activity;

    public PermissionRationaleOkListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1243);
    }
}
