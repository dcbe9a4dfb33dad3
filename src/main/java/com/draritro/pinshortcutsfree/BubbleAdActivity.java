/*
 * Title-less popup activity that shows one randomly chosen promotion and opens its store page on
 * request. Four parallel arrays hold each promotion's package, title, subtitle and icon. onCreate
 * picks one index and fills the views, and onClick reuses that index, so the store page matches
 * what was shown. The close label finishes the activity.
 */
package com.draritro.pinshortcutsfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import utils.AppUtils;

import java.util.Random;

public class BubbleAdActivity extends Activity implements View.OnClickListener {

    public int adIndex = 0;
    /**
     * Entries at the same position across adPackages, adTitles, adSubtitles and adIconIds describe
     * one promotion, so all four arrays must keep the same length and order.
     */
    public final String[] adPackages = {"com.example.brightnessscheduler",
            "com.example.shotonlogofree",
            "com.light.paidappssales",
            "com.example.knobbyfree",
    };
    public final String[] adTitles = {"Brightness Manager",
            "ShotOn Watermark on Photos",
            "Paid Apps Free",
            "Knobby Free",
    };
    public final String[] adSubtitles = {"Automate Brightness per app",
            "Add ShotOn watermark to camera photos.",
            "Get daily updates for free app sales and offers.",
            "Dashing unique way to control volumes",
    };
    public final int[] adIconIds = {R.drawable.bubble_icon,
            R.drawable.logo_big,
            R.drawable.appsales_icon,
            R.drawable.knobby_icon,
    };
    public ImageView appIcon;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.bubblee_popup);

        Random rand = new Random();
        // nextInt returns 0 to length-1, so with four packages adIndex is 0 to 3. The other arrays
        // use the same index, so a shorter one would throw.
        adIndex = rand.nextInt(adPackages.length);

        ((TextView) findViewById(R.id.txtAdTitle)).setText(adTitles[adIndex]);
        ((TextView) findViewById(R.id.txtAdSubTitle)).setText(adSubtitles[adIndex]);
        appIcon = findViewById(R.id.imgAppIconAd);
        appIcon.setImageResource(adIconIds[adIndex]);

        appIcon.setOnClickListener(this);
        findViewById(R.id.txtClose).setOnClickListener(this);
        findViewById(R.id.imgDownloadNowAd).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // The icon and the download button share one case. Clicks from any other view fall through
        // with no action.
        switch (v.getId()) {
            case R.id.txtClose:
                BubbleAdActivity.this.finish();
                break;
            case R.id.imgAppIconAd:
            case R.id.imgDownloadNowAd:
                AppUtils.openStorePage(BubbleAdActivity.this, adPackages[adIndex]);
                break;
        }
    }
}
