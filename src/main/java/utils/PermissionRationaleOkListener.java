package utils;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.draritro.pinshortcutsfree.AppActivity;

/**
 * Listener for the OK button of the rationale dialog; it asks for the permission to read images
 * (READ_EXTERNAL_STORAGE below API 33), with the request code that
 * AppActivity.onRequestPermissionsResult expects.
 */
public final class PermissionRationaleOkListener implements DialogInterface.OnClickListener {
    public final AppActivity activity;

    public PermissionRationaleOkListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // READ_MEDIA_IMAGES exists only from API 33 (TIRAMISU). Below that, the storage permission
        // covers images.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // 1243 must match the request code that AppActivity.onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 1243);
    }
}
