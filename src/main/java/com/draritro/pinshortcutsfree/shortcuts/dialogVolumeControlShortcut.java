/*
 * Shows a dialog-style screen where the user picks one of six audio streams and names a shortcut,
 * then adds that shortcut to the home screen. onCreate loads the stream list and plays a circular
 * reveal once the top view has been laid out. A row tap stores its position and fills in the name
 * field. onClick turns that position into a string extra on an intent for
 * CustomIntentExecuteActivity. It then pins the shortcut through the helper on API 25 and later,
 * or sends the older install broadcast on earlier versions. In both cases it finishes with a
 * closing animation that ends the activity.
 */
package com.draritro.pinshortcutsfree.shortcuts;

import shortcutcompat.PinShortcutHelper;
import shortcutcompat.ShortcutBuilder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import utils.AppUtils;

import com.draritro.pinshortcutsfree.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import adapters.VolumeListAdapter;

public class dialogVolumeControlShortcut extends Activity implements View.OnClickListener{

    public TextInputEditText nameInput;

    public ListView volumeList;

    /**
     * Row position doubles as the stream code in onClick: 0 Media, 1 Ring, 2 Notification, 3
     * Alarm, 4 In Call, 5 System.
     */
    public final String[] streamNames = {

            "Media","Ring","Notification","Alarm","In Call","System"
    };

    public final static int DEFAULT_MODE;

    static {
        DEFAULT_MODE = AudioManager.MODE_NORMAL;
    }

    /**
     * Defaults to 0, so the first stream, Media, is used when no row has been tapped.
     */
    public int selectedIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shortcut_volumes);

        View v = findViewById(R.id.viewTop);
        // Waiting for layout gives the view a real width and height for the reveal radius. The
        // listener removes itself so the reveal plays only once.
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                v.removeOnLayoutChangeListener(this);
                animateReveal(true);
            }
        });

        // Closes the activity when the user touches outside the window.
        this.setFinishOnTouchOutside(true);
       findViewById(R.id.viewCreateShortcut).setOnClickListener(this);

        nameInput = findViewById(R.id.txtShortcutName);
       volumeList = findViewById(R.id.listVolumes);
        ImageView appIcon = findViewById(R.id.imgAppIcon);
        ArrayList<String> list = new ArrayList<>();

        // Builds the adapter's list in the same order as streamNames, which keeps positions
        // aligned with the switch in onClick.
        for(int i = 0;i<streamNames.length;i++)
        {
            list.add(streamNames[i]);
        }

        VolumeListAdapter volumeListAdapter = new VolumeListAdapter(this,list);
        volumeList.setAdapter(volumeListAdapter);

        // Stores the tapped position and puts the row text into the name field; tapping "Alarm"
        // sets the name "Alarm" and selectedIndex 3. A name edited afterwards keeps that index.
        volumeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String value = (String)adapterView.getItemAtPosition(i);
                nameInput.setText(value);
                selectedIndex = i;
            }
        });
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if(id == R.id.viewCreateShortcut)
        {

            // Without a name the method returns after a message, leaving the dialog open.
            if(nameInput.getText().length() == 0)
            {
                Toast.makeText(this,"Please give a name to shortcut.", Toast.LENGTH_LONG).show();
                return;
            }

            Intent launchIntent = new Intent(this, CustomIntentExecuteActivity.class);
            // The launcher starts this intent outside the app's own tasks, so it needs a new task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            // Every case shares the action and extra key "shortcutVolumeStream" and differs only
            // in the value; position 3, for example, stores "shortcutVolumeAlarm".
            switch(selectedIndex)
            {
                case 0:
                    launchIntent.setAction("shortcutVolumeStream");
                    bundle.putString("shortcutVolumeStream","shortcutVolumeMedia");
                    break;
                case 1:
                    launchIntent.setAction("shortcutVolumeStream");
                    bundle.putString("shortcutVolumeStream","shortcutVolumeRing");
                    break;
                case 2:
                    launchIntent.setAction("shortcutVolumeStream");
                    bundle.putString("shortcutVolumeStream","shortcutVolumeNotification");
                    break;
                case 3:
                    launchIntent.setAction("shortcutVolumeStream");
                    bundle.putString("shortcutVolumeStream","shortcutVolumeAlarm");
                    break;
                case 4:
                    launchIntent.setAction("shortcutVolumeStream");
                    bundle.putString("shortcutVolumeStream","shortcutVolumeInCall");
                    break;
                case 5:
                    launchIntent.setAction("shortcutVolumeStream");
                    bundle.putString("shortcutVolumeStream","shortcutVolumeSystem");
                    break;
            }

            launchIntent.putExtras(bundle);
            // Holds the target intent, name and icon for the legacy broadcast; the pinning branch
            // builds its own request from launchIntent.
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameInput.getText().toString());
            Bitmap icon = AppUtils.getBitmapFromResource(this,R.drawable.icn_volume_control);
            // When no bitmap comes back, the app's launcher icon is sent as a resource reference
            // instead.
            if(icon != null)
            {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            } else {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher));
            }

            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            // API 25 and later go through the pin helper; older versions fall through to the
            // broadcast.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            {
                PinShortcutHelper shortcutHelper = getSystemService(PinShortcutHelper.class);
                if(PinShortcutHelper.isRequestPinSupported(this)) {
                    // Name plus the current time in milliseconds gives each request its own id,
                    // e.g. "Ring_123456", even when names repeat.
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
                    // The array was just built with launchIntent as its single element, so it is
                    // never empty here.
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
                // The confirmation message is shown as soon as the broadcast is sent, without
                // waiting for any response.
                sendBroadcast(intent);
                Toast.makeText(this,"Shortcut created, please check on your home screen.", Toast.LENGTH_LONG).show();
            }
            // Reached after each branch that passes the name check, so the dialog always collapses
            // and finishes here.
            animateReveal(false);
        }
    }

    /**
     * true reveals the view from radius 0 to the full diagonal and makes it visible; false shrinks
     * it from the diagonal to 0, then hides the view and finishes the activity.
     */
    public final void animateReveal(final boolean isInAnimation) {
        Animator anim;
        final View v = findViewById(R.id.viewTop);
        int w = v.getWidth();
        int h = v.getHeight();
        // Diagonal of the view; a 600 by 800 view gives 1000, enough to cover it fully.
        int endRadius = (int) Math.hypot(w, h);
        int[] coords = new int[2];
        v.getLocationOnScreen(coords);
        // Centre x is the screen x plus half the width, and centre y is the screen top; a view at
        // (20, 100) with width 600 gives (320, 100).
        int cx = coords[0] + (0 + (v.getWidth()) / 2);
        int cy = coords[1];
        if (isInAnimation) {
            anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, endRadius);
            // The view becomes visible as the grow animation begins, so it appears inside the
            // widening circle.
            v.setVisibility(View.VISIBLE);
            anim.setDuration(400);
            anim.start();
        } else {
            anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, endRadius, 0);
            // finish waits for the end of the collapse, so the animation is not cut off by the
            // activity closing.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    v.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
            anim.setDuration(400);
            anim.start();

        }

    }


}
