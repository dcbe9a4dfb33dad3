/*
 * Boot broadcast receiver whose onReceive is empty, so a delivered broadcast changes nothing in
 * the app.
 */
package com.draritro.pinshortcutsfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    // Nothing is done on boot.
    @Override public final void onReceive(Context context, Intent intent) {
    }
}
