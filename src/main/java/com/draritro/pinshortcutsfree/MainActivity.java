/*
 * Runs the app's main screen: a toolbar with a navigation drawer, colour-matched tabs kept in step
 * with a ViewPager of four pages, and a bottom sheet that shows either a short note or a rating
 * prompt. onCreate builds all of this, keeps launch counters in AppSession.preferences, starts
 * Unity Ads only while AppUtils.isAppUnlocked is false, and connects a Play Billing client. Ads
 * then follow a chain: initialization completes, a load is requested, AdLoadListener shows a wait
 * dialog, and AdShowRunnable shows the ad. Purchase results arrive at purchaseListener, which
 * stores the isappunlocked flag and offers a restart, because this screen checks the unlock state
 * only in onCreate.
 */
package com.draritro.pinshortcutsfree;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapters.TabsPagerAdapter;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.yalantis.colormatchtabs.colormatchtabs.colortabs.ColorMatchTabLayout;
import com.yalantis.colormatchtabs.colormatchtabs.colortabs.ColorTab;
import com.yalantis.colormatchtabs.colormatchtabs.colortabs.ColorTabLayoutOnPageChangeListener;
import com.yalantis.colormatchtabs.colormatchtabs.colortabs.OnColorTabSelectedListener;

import app.icons.AppListFragment;
import app.icons.BillingListener;
import app.icons.RestartAppListener;
import app.icons.ShortcutFragment;

import pages.AboutFragment;

import ui.OtherShortcutsFragment;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own listener for drawer items, Unity Ads initialization and bottom-sheet clicks;
 * AppSession.mainActivity points at the live instance from onCreate until onDestroy.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, IUnityAdsInitializationListener, View.OnClickListener
{
    public androidx.appcompat.widget.Toolbar toolbar;
    public ViewPager viewPager;
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public ColorMatchTabLayout tabLayout;

    /**
     * Game ID passed to UnityAds.initialize in onCreate.
     */
    public final String gameId = "YOUR_UNITY_GAME_ID";
    /**
     * The same placement is used for loading in onInitializationComplete and for showing in
     * AdShowRunnable, so both refer to one ad unit.
     */
    public final String placementId = "video";
    /**
     * Built during field initialization; the constructor only stores the reference, so the
     * activity does not need to be created yet.
     */
    public final AdLoadListener adLoadListener = new AdLoadListener(this);
    public final AdShowListener adShowListener = new AdShowListener();

    public View bottomSheetView;
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set in onCreate; handlePurchase and the buy dialog call it, so they rely on onCreate having
     * run.
     */
    public BillingClient billingClient = null;
    /**
     * Not assigned in this class; while it is null or empty, the unlock and tip links only close
     * the dialog.
     */
    public List<SkuDetails> skuDetailsList = null;
    /**
     * True only when the rating view was expanded during this onCreate; a tap on the sheet then
     * calls AppUtils.rateApp.
     */
    public boolean rateDisplayed = false;

    @Override
    public final void onInitializationComplete()
    {
        // Loading waits for initialization, which onCreate requests only while the app is locked,
        // so an unlocked app never loads an ad here.
        UnityAds.load(placementId, adLoadListener);
    }

    /**
     * On failure nothing is loaded, so no ad dialog appears for this instance.
     */
    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message)
    {

    }

    /**
     * AppSession.preferences is read here and must already be set; the toolbar must be the support
     * action bar before the drawer toggle is tied to it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // turn off the default drawer indicator
        toggle.setDrawerIndicatorEnabled(false);

        // Once the indicator is disabled, the toggle no longer opens the drawer from the toolbar
        // icon, so this listener opens it instead.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        toggle.setHomeAsUpIndicator(R.drawable.ic_menu);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Unlocked users do not see the remove-ads drawer item.
        if(AppUtils.isAppUnlocked())
        {
            navigationView.getMenu().findItem(R.id.nav_removeads).setVisible(false);
        }

        final String[] colors = getResources().getStringArray(R.array.colors);
        final TypedArray icons = getResources().obtainTypedArray(R.array.icons);
        String[] texts = getResources().getStringArray(R.array.texts);
        tabLayout = findViewById(R.id.colorMatchTabLayout);
        // colors sets the count, so texts and icons need at least as many entries; index i pairs
        // colors[i], texts[i] and icon i, and tab i should match page i because TabListener maps
        // positions directly.
        for(int i = 0; i<colors.length; i++)
        {
            ColorMatchTabLayout layout = tabLayout;
            String text = texts[i];
            int color = Color.parseColor(colors[i]);
            Drawable icon = icons.getDrawable(i);

            layout.addTab(text, color, icon);
        }
        // The TypedArray is recycled only after every icon has been read from it.
        icons.recycle();

        viewPager = findViewById(R.id.viewPager);
        final TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        // Pages are added in tab order: 0 shortcuts, 1 other shortcuts, 2 app list, 3 about.
        Fragment tab1 = new ShortcutFragment();
        Bundle b1 = new Bundle();
        b1.putInt("num", 0);
        tab1.setArguments(b1);
        Bundle b2 = new Bundle();
        b2.putInt("buttonindex", 0);
        tab1.setArguments(b2);
        adapter.fragmentList.add(tab1);

        Fragment tab2 = new OtherShortcutsFragment();
        Bundle b3 = new Bundle();
        b3.putInt("num", 1);
        tab2.setArguments(b3);
        Bundle b4 = new Bundle();
        b4.putInt("buttonindex", 1);
        tab2.setArguments(b4);
        adapter.fragmentList.add(tab2);

        Fragment tab3 = new AppListFragment();
        Bundle b5 = new Bundle();
        b5.putInt("num", 2);
        tab3.setArguments(b5);
        Bundle b6 = new Bundle();
        b6.putInt("buttonindex", 2);
        tab3.setArguments(b6);
        adapter.fragmentList.add(tab3);

       Fragment tab4 = new AboutFragment();
       Bundle b7 = new Bundle();
       b7.putInt("num", 3);
       tab4.setArguments(b7);
       Bundle b8 = new Bundle();
       b8.putInt("buttonindex", 3);
       tab4.setArguments(b8);
       adapter.fragmentList.add(tab4);

       viewPager.setAdapter(adapter);
       // Swipes move the tab selection, and TabListener moves the pager when a tab is tapped, so
       // the two stay in step both ways.
       viewPager.addOnPageChangeListener(new ColorTabLayoutOnPageChangeListener(tabLayout));
       tabLayout.setOnColorTabSelectedListener(new TabListener());
       viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

       bottomSheetView = findViewById(R.id.bottom_sheet);
       // The whole sheet is clickable; onClick hides it and may start a rating.
       bottomSheetView.setOnClickListener(this);
       // Starts hidden and is expanded only by the checks below.
       bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
       // 5 = hidden
       bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        final LinearLayout viewNote = bottomSheetView.findViewById(R.id.viewNote);
        final LinearLayout viewRating = bottomSheetView.findViewById(R.id.viewRating);

       // The note shows while this counter is 0 or 1 and is bumped each time, so it appears at
       // most twice in total.
       int counter = AppSession.preferences.getInt("noteDisplayCounter", 0);
       // Requires Android 7.1 (API 25) or later and a pinShortcutCounter above zero.
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1)
       {
           if(AppSession.preferences.getInt("pinShortcutCounter", 0)>0)
           {
               if(counter<=1)
               {
                   // 3 = expanded
                   bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                   viewRating.setVisibility(View.GONE);
                   viewNote.setVisibility(View.VISIBLE);
                   // ++counter increments before storing, so 0 is stored as 1 and 1 as 2; at 2 the
                   // check above fails.
                   AppSession.preferences.edit().putInt("noteDisplayCounter", ++counter).commit();
               }
           }
       }

        // Incremented on every onCreate, so a recreated activity counts as well.
        int appOpenCounter = AppSession.preferences.getInt("appOpenCounter", 0);
        appOpenCounter++;
        AppSession.preferences.edit().putInt("appOpenCounter", appOpenCounter).commit();

        // The rating prompt can first appear when the stored count reaches 3 after the increment.
        // It appears only once, because rateDisplayCounter becomes 2 and only 0 triggers it.
        if(appOpenCounter>2)
        {
            int _rateDisplayCounter = AppSession.preferences.getInt("rateDisplayCounter", 0);
            if (_rateDisplayCounter==0)
            {
                AppSession.preferences.edit().putInt("rateDisplayCounter", 2).commit();
                // If the note was expanded above during the same onCreate, the rating view
                // replaces it, because this branch hides viewNote.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                viewRating.setVisibility(View.VISIBLE);
                RatingBar ratingBar = viewRating.findViewById(R.id.ratingBar);
                ratingBar.setRating(5f);
                viewNote.setVisibility(View.GONE);
                rateDisplayed = true;
            }
        }

        // Shared with other classes; onDestroy clears it only while it still points at this
        // instance.
        AppSession.mainActivity = this;
        if(!AppUtils.isAppUnlocked())
        {
          // Results come back to onInitializationComplete or onInitializationFailed; false turns
          // test mode off.
          UnityAds.initialize(getApplicationContext(), gameId, false, this);
        }
        else
        {
          // When unlocked, nothing initializes ads and the ad area is removed from the layout.
          findViewById(R.id.viewAdContainer).setVisibility(View.GONE);
        }

        // connect to the billing service
        billingClient = BillingClient.newBuilder(this).setListener(purchaseListener).enablePendingPurchases().build();
        // BillingListener receives the setup result; later purchase results go to
        // purchaseListener.
        billingClient.startConnection(new BillingListener(this));
    }

    /**
     * Assigned during construction, so it already exists when onCreate passes it to the billing
     * builder.
     */
    public final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            int responseCode = billingResult.getResponseCode(); // response code
            // 0 = OK
            if(responseCode==0 && purchases!=null)
            {
                // showUnlockedDialog sets isappunlocked to true first; handlePurchase then writes
                // the flag once per purchase, so the last purchase in the list decides the stored
                // value.
                showUnlockedDialog(MainActivity.this);
                for (Purchase purchase : purchases)
                {
                    handlePurchase(MainActivity.this, purchase);
                }
            }
            // 1 = user canceled
            else if(responseCode==1)
            {

            }
            // 7 = item already owned
            else if(responseCode==7)
            {
                // Already owned: the flag is set and the restart dialog is shown, with nothing
                // acknowledged.
                showUnlockedDialog(MainActivity.this);
            }
        }
    };

    /**
     * Any state other than PENDING is stored as unlocked. Purchases not yet acknowledged are
     * acknowledged through activity.billingClient, which must be non-null.
     */
    public static void handlePurchase(MainActivity activity, Purchase purchase)
    {
        int purchaseState = purchase.getPurchaseState(); // Purchase Result
        if (purchaseState != Purchase.PurchaseState.PENDING)
        {
            AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
            // An already acknowledged purchase, for example one delivered again, is only recorded.
            if (!purchase.isAcknowledged())
            {
                AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                activity.billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener()
                {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                    {
                    }
                });
            }
        }
        else
        {
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
        }
    }

    /**
     * Stores the unlock flag before asking, so choosing Ok still leaves the app unlocked on its
     * next start; RestartAppListener handles Restart.
     */
    public static void showUnlockedDialog(MainActivity activity)
    {
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Thank you for the purchase");
        builder.setMessage("App unlocked successfully, Please restart the app.");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Restart", new RestartAppListener(activity));
        // A null listener lets Ok simply close the dialog.
        builder.setNegativeButton("Ok", null);
        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * An inner class so it can reach viewPager; tab.position works as a page index because tabs
     * and pages were added in the same order.
     */
    public final class TabListener implements OnColorTabSelectedListener
    {
        @Override
        public void onSelectedTab(ColorTab tab)
        {
            viewPager.setCurrentItem(tab.position);
        }

        @Override
        public void onUnselectedTab(ColorTab tab)
        {
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Only remove-ads does more than close the drawer, and returning true marks the item as
        // handled.
        if (item.getItemId() == R.id.nav_removeads)
        {
            showBuyDialog();
        }
        drawerLayout.closeDrawers();
        return true;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The shared field lets go of this screen, so that a destroyed one is not kept alive.
        if (AppSession.mainActivity == this)
        {
            AppSession.mainActivity = null;
        }
    }

    @Override
    public final void onBackPressed()
    {
        // 8388611 is the start gravity of the drawer
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawers();
        }
        else
        {
            // Back leaves the screen only while the drawer is closed.
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Every item still passes to the superclass, and its result is returned.
        if (id == R.id.action_rateus)
        {
            AppUtils.rateApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a dialog with no title from dialog_buy, with four actions: store page, unlock
     * purchase, tip purchase and close.
     */
    public final void showBuyDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog buyDialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Must be called before the dialog is shown, because that is when its window content is
        // installed.
        buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View DialogView = inflater.inflate(R.layout.dialog_buy, null);

        TextView txtClose = DialogView.findViewById(R.id.txtClose);
        TextView txtProApp = DialogView.findViewById(R.id.txtBuyProApp);
        TextView txtUnlock = DialogView.findViewById(R.id.txtUnlock);
        TextView txtTip = DialogView.findViewById(R.id.txtTip);
        // OR keeps the existing paint flags and adds underline, so the three actions look like
        // links.
        txtProApp.setPaintFlags(txtProApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtUnlock.setPaintFlags(txtUnlock.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTip.setPaintFlags(txtTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        
        txtProApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the store page for the package named here, then closes the dialog.
                AppUtils.openStorePage(MainActivity.this, "com.example.simpleshortcutmaker");
                buyDialog.dismiss();
            }
        });
        
        txtUnlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(skuDetailsList!=null && !skuDetailsList.isEmpty())
                {
                    // Unlock uses entry 1 and tip uses entry 0; which product each is depends on
                    // the order in which skuDetailsList was filled.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(1)).build();
                    billingClient.launchBillingFlow(MainActivity.this, flowParams);
                }
                // Closes whether or not a billing flow started, so with no SKU details a tap only
                // closes the dialog.
                buyDialog.dismiss();
            }
        });

        txtTip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(skuDetailsList!=null && !skuDetailsList.isEmpty())
                {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    billingClient.launchBillingFlow(MainActivity.this, flowParams);
                }
                buyDialog.dismiss();
            }
        });

        txtClose.setOnClickListener(new DismissClickListener(buyDialog));
        // The view is attached before show so that the layout is in place when the dialog is
        // created.
        buyDialog.setView(DialogView);
        buyDialog.show();
        
    }

    @Override
    public void onClick(View view)
    {
        // Only the bottom sheet registers this listener; the id check ignores any other view.
        if (view.getId() == R.id.bottom_sheet)
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // Only the rating view leads to AppUtils.rateApp; tapping the note only hides the
            // sheet.
            if(rateDisplayed)
            {
                AppUtils.rateApp(this);
            }
        }
    }

}
