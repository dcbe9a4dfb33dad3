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

import androidx.activity.m;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import adapters.TabsPagerAdapter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.u_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.yalantis.colormatchtabs.colormatchtabs.colortabs.ColorMatchTabLayout;

import e.j_2;

import i1.g_2;
import i1.p_2;
import i1.r_2;
import i1.s_2;

import pages.AboutFragment;

import ui.AppUtils;
import ui.AppsFragment;
import ui.BillingSetupListener;
import ui.OtherShortcutsFragment;
import ui.RestartClickListener;
import ui.ShortcutsFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends j_2 implements com.google.android.material.navigation.NavigationView.a_2, IUnityAdsInitializationListener, View.OnClickListener
{
    public androidx.appcompat.widget.Toolbar toolbar;
    public ViewPager viewPager;
    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public ColorMatchTabLayout tabLayout;

    public final String gameId = "YOUR_UNITY_GAME_ID";
    public final String placementId = "video";
    public final AdLoadListener adLoadListener = new AdLoadListener(this);
    public final AdShowListener adShowListener = new AdShowListener();

    public View bottomSheetView;
    public BottomSheetBehavior bottomSheetBehavior;
    public com.android.billingclient.api.a_2 billingClient = null;
    public List<SkuDetails> skuDetailsList = null;
    public boolean rateDisplayed = false;

    @Override
    public final void onInitializationComplete()
    {
        UnityAds.load(placementId, adLoadListener);
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message)
    {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(z.a_2.b(this, R.color.colorPrimary));
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        s().x(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        e.c_2 toggle = new e.c_2(this, drawerLayout, toolbar);
        if (drawerLayout.v == null)
        {
            drawerLayout.v = new ArrayList<>();
        }
        drawerLayout.v.add(toggle);

        // 8388611 is the start gravity of the drawer
        View startDrawer = toggle.b.e(8388611);
        if (startDrawer != null && DrawerLayout.n(startDrawer))
        {
            toggle.f(1.0F);
        }
        else
        {
            toggle.f(0.0F);
        }
        if (toggle.e_3)
        {
            View drawerView = toggle.b.e(8388611);
            int description = (drawerView != null && DrawerLayout.n(drawerView)) ? toggle.g : toggle.f;
            toggle.e(toggle.c, description);
        }
        // turn off the default drawer indicator
        if (toggle.e_3)
        {
            toggle.e(toggle.d, 0);
            toggle.e_3 = false;
        }

        toggle.h = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                drawerLayout.r();
            }
        };
        Drawable drawable = toggle.b.getResources().getDrawable(R.drawable.ic_menu);
        if(drawable==null) {
            toggle.d = toggle.a.c();
        }
        else
        {
            toggle.d = drawable;
        }

        if(!toggle.e_3) {
            toggle.e(toggle.d, 0);
        }
        t().m();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if(AppUtils.isAppUnlocked())
        {
            navigationView.getMenu().findItem(R.id.nav_removeads).setVisible(false);
        }

        final String[] colors = getResources().getStringArray(R.array.colors);
        final TypedArray icons = getResources().obtainTypedArray(R.array.icons);
        String[] texts = getResources().getStringArray(R.array.texts);
        tabLayout = findViewById(R.id.colorMatchTabLayout);
        for(int i = 0; i<colors.length; i++)
        {
            ColorMatchTabLayout layout = tabLayout;
            String text = texts[i];
            int color = Color.parseColor(colors[i]);
            Drawable icon = icons.getDrawable(i);

            p4.b_2 tab = new p4.b_2();
            m4.a_2 tabView = new m4.a_2(layout.getContext());
            tabView.setTab$library_release(tab);
            tab.a = tabView;
            tab.c = text;
            tab.d = color;
            tab.b = icon;
            tabView.b();
            tab.f = layout.d.isEmpty();
            m4.a_2 createdView = tab.a;
            if (createdView != null)
            {
                createdView.b();
            }
            if (tab.f)
            {
                layout.f = tab;
            }
            int position = layout.d.size();
            tab.e = position;
            layout.d.add(position, tab);
            // renumber the tabs that follow the inserted one
            int last = layout.d.size() - 1;
            for (int j = position + 1; j <= last; j++)
            {
                layout.d.get(j).e = j;
            }
            ViewGroup tabStrip = layout.c;
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(-1, -1);
            tabParams.width = -2;
            tabStrip.addView(tab.a, tab.e, tabParams);
        }

        viewPager = findViewById(R.id.viewPager);
        final TabsPagerAdapter adapter = new TabsPagerAdapter(r.a.f);

        androidx.fragment.app.n_2 tab1 = new ShortcutsFragment();
        Bundle b1 = new Bundle();
        b1.putInt("num", 0);
        tab1.N(b1);
        Bundle b2 = new Bundle();
        b2.putInt("buttonindex", 0);
        tab1.N(b2);
        adapter.fragmentList.add(tab1);

        androidx.fragment.app.n_2 tab2 = new OtherShortcutsFragment();
        Bundle b3 = new Bundle();
        b3.putInt("num", 1);
        tab2.N(b3);
        Bundle b4 = new Bundle();
        b4.putInt("buttonindex", 1);
        tab2.N(b4);
        adapter.fragmentList.add(tab2);

        androidx.fragment.app.n_2 tab3 = new AppsFragment();
        Bundle b5 = new Bundle();
        b5.putInt("num", 2);
        tab3.N(b5);
        Bundle b6 = new Bundle();
        b6.putInt("buttonindex", 2);
        tab3.N(b6);
        adapter.fragmentList.add(tab3);

       androidx.fragment.app.n_2 tab4 = new AboutFragment();
       Bundle b7 = new Bundle();
       b7.putInt("num", 3);
       tab4.N(b7);
       Bundle b8 = new Bundle();
       b8.putInt("buttonindex", 3);
       tab4.N(b8);
       adapter.fragmentList.add(tab4);

       viewPager.setAdapter(adapter);
       if (viewPager.T == null)
       {
           viewPager.T = new ArrayList<>();
       }
       viewPager.T.add(new n4.a_2(tabLayout));
       tabLayout.e = new TabListener();
       viewPager.setBackgroundColor(z.a_2.b(this, R.color.colorPrimary));

       bottomSheetView = findViewById(R.id.bottom_sheet);
       bottomSheetView.setOnClickListener(this);
       View layoutBehaviour =  bottomSheetView;
       ViewGroup.LayoutParams params = layoutBehaviour.getLayoutParams();
       if (!(params instanceof CoordinatorLayout.f_2))
       {
         throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
       }
       CoordinatorLayout.c_2 behavior = ((CoordinatorLayout.f_2) params).a;
       if (!(behavior instanceof BottomSheetBehavior))
       {
         throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
       }
       bottomSheetBehavior = (BottomSheetBehavior) behavior;
       // 5 = hidden
       bottomSheetBehavior.A(5);

        final LinearLayout viewNote = bottomSheetView.findViewById(R.id.viewNote);
        final LinearLayout viewRating = bottomSheetView.findViewById(R.id.viewRating);

       int counter = AppSession.preferences.getInt("noteDisplayCounter", 0);
       if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1)
       {
           if(AppSession.preferences.getInt("pinShortcutCounter", 0)>0)
           {
               if(counter<=1)
               {
                   // 3 = expanded
                   bottomSheetBehavior.A(3);
                   viewRating.setVisibility(View.GONE);
                   viewNote.setVisibility(View.VISIBLE);
                   AppSession.preferences.edit().putInt("noteDisplayCounter", ++counter).commit();
               }
           }
       }

        int appOpenCounter = AppSession.preferences.getInt("appOpenCounter", 0);
        appOpenCounter++;
        AppSession.preferences.edit().putInt("appOpenCounter", appOpenCounter).commit();

        if(appOpenCounter>2)
        {
            int _rateDisplayCounter = AppSession.preferences.getInt("rateDisplayCounter", 0);
            if (_rateDisplayCounter==0)
            {
                AppSession.preferences.edit().putInt("rateDisplayCounter", 2).commit();
                bottomSheetBehavior.A(3);
                viewRating.setVisibility(View.VISIBLE);
                RatingBar ratingBar = viewRating.findViewById(R.id.ratingBar);
                ratingBar.setRating(5f);
                viewNote.setVisibility(View.GONE);
                rateDisplayed = true;
            }
        }

        AppSession.mainActivity = this;
        if(!AppUtils.isAppUnlocked())
        {
          UnityAds.initialize(getApplicationContext(), gameId, false, this);
        }
        else
        {
          findViewById(R.id.viewAdContainer).setVisibility(View.GONE);
        }

        g_2 updatesListener = purchaseListener;
        if (updatesListener == null)
        {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        com.android.billingclient.api.a_2 client = new com.android.billingclient.api.a_2(this, updatesListener);
        billingClient = client;
        BillingSetupListener setupListener = new BillingSetupListener(this);

        // connect to the billing service
        if (client.n())
        {
            u_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.h.f(m.b0(6));
            setupListener.a(com.android.billingclient.api.d.k);
        }
        else if (client.c == 1)
        {
            u_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
            com.android.billingclient.api.c_2 result = com.android.billingclient.api.d.d;
            client.h.e(m.Z(37, 6, result));
            setupListener.a(result);
        }
        else if (client.c == 3)
        {
            u_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            com.android.billingclient.api.c_2 result = com.android.billingclient.api.d.l;
            client.h.e(m.Z(38, 6, result));
            setupListener.a(result);
        }
        else
        {
            client.c = 1;
            androidx.appcompat.widget.m receiverHolder = client.f;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            p_2 receiver = (p_2) receiverHolder.b;
            Context context = (Context) receiverHolder.a;
            if (!receiver.c)
            {
                androidx.appcompat.widget.m innerHolder = receiver.d_3;
                if (Build.VERSION.SDK_INT >= 33)
                {
                    a0.d.q(context, (p_2) innerHolder.b, filter);
                }
                else
                {
                    context.registerReceiver((p_2) innerHolder.b, filter);
                }
                receiver.c = true;
            }
            u_2.d("BillingClient", "Starting in-app billing setup.");
            client.j = new i1.m(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            int errorCode = 1;
            List<ResolveInfo> services = client.g.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty())
            {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null)
                {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && name != null)
                    {
                        ComponentName component = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.d_3);
                        if (client.g.bindService(bindIntent, client.j, 1))
                        {
                            u_2.d("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        u_2.e("BillingClient", "Connection to Billing service is blocked.");
                        errorCode = 39;
                    }
                    else
                    {
                        u_2.e("BillingClient", "The device doesn't have valid Play Store.");
                        errorCode = 40;
                    }
                }
            }
            else
            {
                errorCode = 41;
            }
            client.c = 0;
            u_2.d("BillingClient", "Billing service unavailable on device.");
            com.android.billingclient.api.c_2 result = com.android.billingclient.api.d.c;
            client.h.e(m.Z(errorCode, 6, result));
            setupListener.a(result);
        }
    }

    public final g_2 purchaseListener = new g_2() {
        @Override
        public final void a(com.android.billingclient.api.c_2 billingResult, List<Purchase> purchases)
        {
            int responseCode = billingResult.a; // response code
            // 0 = OK
            if(responseCode==0 && purchases!=null)
            {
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
                showUnlockedDialog(MainActivity.this);
            }
        }
    };

    public static void handlePurchase(MainActivity activity, Purchase purchase)
    {
        int purchaseState = purchase.c.optInt("purchaseState", 1); // Purchase Result
        // state 4 means the purchase is pending
        if (purchaseState != 4)
        {
            AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
            JSONObject json = purchase.c;
            if (!json.optBoolean("acknowledged", true))
            {
                String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                if (purchaseToken == null)
                {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                i1.a_2 ackParams = new i1.a_2();
                ackParams.a = purchaseToken;
                m responseListener = new m();
                com.android.billingclient.api.a_2 client = activity.billingClient;
                if (!client.n())
                {
                    client.h.e(m.Z(2, 3, com.android.billingclient.api.d.l));
                }
                else if(TextUtils.isEmpty(ackParams.a))
                {
                    u_2.e("BillingClient", "Please provide a valid purchase token.");
                    client.h.e(m.Z(26, 3, com.android.billingclient.api.d.i));
                }
                else if (!client.n)
                {
                    client.h.e(m.Z(27, 3, com.android.billingclient.api.d.b));
                }
                else if(client.t
                        (
                                new r_2(client, ackParams, responseListener, 0)
                                ,
                                30000L,
                                new s_2(client, responseListener, 0),client.p()
                        ) == null)
                {
                    com.android.billingclient.api.c_2 billingResult = client.r();
                    client.h.e(m.Z(25, 3, billingResult));
                }
            }
        }
        else
        {
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
        }
    }

    public static void showUnlockedDialog(MainActivity activity)
    {
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity);
        AlertController.b_2 dialogParams = builder.a;
        dialogParams.e = "Thank you for the purchase";
        dialogParams.g = "App unlocked successfully, Please restart the app.";
        dialogParams.c = R.mipmap.ic_launcher;
        dialogParams.h = "Restart";
        dialogParams.i = new RestartClickListener(activity);
        dialogParams.j = "Ok";
        dialogParams.k = null;
        androidx.appcompat.app.b_2 d = builder.a();
        d.show();
    }

    public final class TabListener implements n4.b_2
    {
    }

    @Override
    public final void onBackPressed()
    {
        // 8388611 is the start gravity of the drawer
        View drawerView = drawerLayout.e(8388611);
        boolean isOpen = false;
        if(drawerView!=null)
        {
            isOpen = DrawerLayout.n(drawerView);
        }
        if (isOpen)
        {
            drawerLayout.c();
        }
        else
        {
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

        if (id == R.id.action_rateus)
        {
            AppUtils.rateApp(this);
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showBuyDialog()
    {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
        final androidx.appcompat.app.b_2 buyDialog = builder.a();
        LayoutInflater inflater = LayoutInflater.from(this);
        buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View DialogView = inflater.inflate(R.layout.dialog_buy, null);

        TextView txtClose = DialogView.findViewById(R.id.txtClose);
        TextView txtProApp = DialogView.findViewById(R.id.txtBuyProApp);
        TextView txtUnlock = DialogView.findViewById(R.id.txtUnlock);
        TextView txtTip = DialogView.findViewById(R.id.txtTip);
        txtProApp.setPaintFlags(txtProApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtUnlock.setPaintFlags(txtUnlock.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTip.setPaintFlags(txtTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        
        txtProApp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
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
                    com.android.billingclient.api.b_2.a_2 builder = new com.android.billingclient.api.b_2.a_2();
                    ArrayList<SkuDetails> skuList = new ArrayList<>();
                    skuList.add(skuDetailsList.get(1));
                    builder.a = skuList;
                    com.android.billingclient.api.b_2 flowParams = builder.a();
                    billingClient.o(MainActivity.this, flowParams);
                }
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
                    com.android.billingclient.api.b_2.a_2 builder = new com.android.billingclient.api.b_2.a_2();
                    ArrayList<SkuDetails> skuList = new ArrayList<>();
                    skuList.add(skuDetailsList.get(0));
                    builder.a = skuList;
                    com.android.billingclient.api.b_2 flowParams = builder.a();
                    billingClient.o(MainActivity.this, flowParams);
                }
                buyDialog.dismiss();
            }
        });

        txtClose.setOnClickListener(new DismissClickListener(buyDialog));
        AlertController alert = buyDialog.g;
        alert.h = DialogView;
        alert.i = 0;
        alert.j = false;
        buyDialog.show();
        
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.bottom_sheet)
        {
            bottomSheetBehavior.A(5);
            if(rateDisplayed)
            {
                AppUtils.rateApp(this);
            }
        }
    }

}
