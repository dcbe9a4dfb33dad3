/*
 * Shows a dialog-style screen that takes a shortcut name and a web address, then adds a
 * home-screen shortcut that hands the address to CustomIntentExecuteActivity. onCreate sets up the
 * fields, prefills the URL, and plays a circular reveal once the top view is laid out. onClick
 * checks the name, builds the launch intent, and then either pins it through the helper on API 25
 * and later or sends the older install broadcast. It closes with a collapse animation whose
 * HideViewListener hides the view and finishes the activity.
 */
package com.draritro.pinshortcutsfree.shortcuts;

import shortcutcompat.PinShortcutHelper;
import shortcutcompat.ShortcutBuilder;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import utils.AppUtils;

import com.draritro.pinshortcutsfree.R;
import com.google.android.material.textfield.TextInputEditText;

public class dialogWebLinkShortcut extends Activity implements View.OnClickListener{

    public TextInputEditText nameInput;
    public TextInputEditText urlInput;

    public final static int DEFAULT_MODE;

    static {
        DEFAULT_MODE = AudioManager.MODE_NORMAL;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shortcut_weblink);

        View v = findViewById(R.id.viewTop);
        // The reveal needs the laid-out size, so it waits for the first layout; the listener
        // removes itself so the reveal plays once.
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                v.removeOnLayoutChangeListener(this);
                animateReveal(true);
            }
        });

        // A touch outside the window closes the screen without creating a shortcut.
        this.setFinishOnTouchOutside(true);
       findViewById(R.id.viewCreateShortcut).setOnClickListener(this);

        nameInput = findViewById(R.id.txtShortcutName);
        urlInput = findViewById(R.id.txtWebURL);
        // Prefills the address so the user only types the rest of it.
        urlInput.setText("http://www.");
        ImageView appIcon = findViewById(R.id.imgAppIcon);

        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
        }
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if(id == R.id.viewCreateShortcut)
        {

            // Only the name is checked; an empty name returns after a message and the dialog stays
            // open.
            if(nameInput.getText().length() == 0)
            {
                Toast.makeText(this,"Please give a name to shortcut.", Toast.LENGTH_LONG).show();
                return;
            }

            Intent launchIntent = new Intent(this, CustomIntentExecuteActivity.class);
            // The launcher starts this intent from outside the app's tasks, which needs a new
            // task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            launchIntent.setAction("shortcutWebURL");
            Bundle bundle = new Bundle();
            // The URL text goes into the extra exactly as typed, under a key that matches the
            // action name.
            bundle.putString("shortcutWebURL",urlInput.getText().toString());

            launchIntent.putExtras(bundle);
            // Holds the target, name and icon for the legacy broadcast; the pinning branch uses
            // only launchIntent.
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameInput.getText().toString());
            Bitmap icon = AppUtils.getBitmapFromResource(this,R.drawable.icn_webmail);
            // If the web icon gives no bitmap, the app's launcher icon is sent as a resource
            // reference instead.
            if(icon != null)
            {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            } else {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
            }

            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // API 25 and later use the pin helper; earlier versions send the broadcast.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            {
                PinShortcutHelper shortcutHelper = getSystemService(PinShortcutHelper.class);
                if(PinShortcutHelper.isRequestPinSupported(this)) {
                    // Adding the current time in milliseconds keeps ids distinct for shortcuts
                    // with the same name, e.g. "Mail_123456".
                    String shortcutKey = nameInput.getText().toString() + "_" + System.currentTimeMillis();
                    ShortcutBuilder builder = new ShortcutBuilder();
                    builder.context = this;
                    builder.id = shortcutKey;
                    builder.shortLabel = nameInput.getText().toString();
                    builder.longLabel = nameInput.getText().toString();
                    builder.icon = IconCompat.createWithBitmap(icon);
                    builder.intents = new Intent[]{launchIntent};
                    // a pinned shortcut needs a label and at least one intent
                    if (TextUtils.isEmpty(builder.shortLabel)) {
                        throw new IllegalArgumentException("Shortcut must have a non-empty label");
                    }
                    // Built just above with launchIntent as its single entry, so this check always
                    // passes here.
                    Intent[] intents = builder.intents;
                    if (intents == null || intents.length == 0) {
                        throw new IllegalArgumentException("Shortcut must have an intent");
                    }

                    PinShortcutHelper.requestPin(this, builder);
                } else {
                    Toast.makeText(this,"Pinned shortcuts are not supported!",Toast.LENGTH_SHORT).show();
                }

            } else {
                // older launchers install shortcuts through a broadcast
                AppUtils.removeShortcut(getApplicationContext(),intent,nameInput.getText().toString());
                // The confirmation appears right after sending, with no reply from the launcher.
                sendBroadcast(intent);
                Toast.makeText(this,"Shortcut created, please check on your home screen.", Toast.LENGTH_LONG).show();
            }
            // Every path past the name check ends here, so the dialog collapses and then finishes.
            animateReveal(false);
        }
    }

    /**
     * true grows a circle from 0 to the view's diagonal and shows the view; false shrinks it back
     * to 0, and HideViewListener then hides the view and finishes the activity.
     */
    public final void animateReveal(final boolean isInAnimation) {
        Animator anim;
        final View v = findViewById(R.id.viewTop);
        int w = v.getWidth();
        int h = v.getHeight();
        // Diagonal of the view; 300 by 400 gives 500, which covers it entirely.
        int endRadius = (int) Math.hypot(w, h);
        int[] coords = new int[2];
        v.getLocationOnScreen(coords);
        // Screen x plus half the width gives the x centre, and the screen top gives the y centre;
        // (40, 200) with width 300 gives (190, 200).
        int cx = coords[0] + (0 + (v.getWidth()) / 2);
        int cy = coords[1];
        if (isInAnimation) {
            anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, endRadius);
            v.setVisibility(View.VISIBLE);
            anim.setDuration(400);
            anim.start();
        } else {
            anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, endRadius, 0);
            // The listener casts the view's context to Activity, which holds here because the view
            // belongs to this activity.
            anim.addListener(new HideViewListener(v));
            anim.setDuration(400);
            anim.start();

        }

    }


}
