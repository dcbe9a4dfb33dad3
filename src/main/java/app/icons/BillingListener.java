package app.icons;

import android.text.TextUtils;

import androidx.activity.m;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;
import com.draritro.pinshortcutsfree.MainActivity;
import com.google.android.gms.internal.play_billing.b_2;
import com.google.android.gms.internal.play_billing.d4_2;
import com.google.android.gms.internal.play_billing.f4_2;
import com.google.android.gms.internal.play_billing.u_2;

import billing.BillingStateListener;
import billing.PurchaseHistoryRunnable;
import billing.PurchaseResponseListener;
import billing.SkuDetailsCallback;
import billing.SkuDetailsParams;
import billing.SkuDetailsRunnable;
import billing.TimeoutRunnable;

import java.util.ArrayList;
import java.util.List;

public final class BillingListener implements BillingStateListener, PurchaseResponseListener {
    public BillingListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onBillingSetupFinished(final BillingResult billingResult) {
        if (billingResult.a == 0) {

            // query the in-app purchases already made
            final a_2 billingClient = this.activity.billingClient;
            final MainActivity activity = this.activity;
            final PurchaseHandler purchaseListener = new PurchaseHandler(activity);
            if (!billingClient.n()) {
                billingClient.h.e(m.Z(2, 9, com.android.billingclient.api.d.l));
                d4_2 sharedInstance = f4_2.d;
                purchaseListener.onPurchasesUpdated(b_2.g);
            } else if (TextUtils.isEmpty("inapp")) {
                u_2.e("BillingClient", "Please provide a valid product type.");
                billingClient.h.e(m.Z(50, 9, com.android.billingclient.api.d.g));
                d4_2 sharedInstance = f4_2.d;
                purchaseListener.onPurchasesUpdated(b_2.g);
            } else if (billingClient.t(new PurchaseHistoryRunnable(billingClient, "inapp", purchaseListener, 2), 30000L, new TimeoutRunnable(billingClient, purchaseListener, 1), billingClient.p()) == null) {
                final BillingResult timeoutResult = billingClient.r();
                billingClient.h.e(m.Z(25, 9, timeoutResult));
                d4_2 sharedInstance = f4_2.d;
                purchaseListener.onPurchasesUpdated(b_2.g);

            }
            // getSkuDetails() to the Google server.
            final List skuList = new ArrayList();
            skuList.add("com.example.pinshortcutsfree.unlock");
            skuList.add("com.example.pinshortcutsfree.tip");
            final List sku = new ArrayList(skuList);

            final SkuDetailsParams skuParams = new SkuDetailsParams();
            skuParams.skuType = "inapp";
            skuParams.skusList = sku;

            final a_2 billingClientObject = this.activity.billingClient;
            final BillingListener skuDetailsResponseListener = new BillingListener(activity);

            final a_2 skuClient = billingClientObject;
            final SkuDetailsParams params = skuParams;
            if (!skuClient.n()) {
                skuClient.h.e(m.Z(2, 8, com.android.billingclient.api.d.l));
                skuDetailsResponseListener.onPurchasesUpdated(com.android.billingclient.api.d.l, null);
            } else {
                String skuType = params.skuType;
                List skusList = params.skusList;
                if (TextUtils.isEmpty(skuType)) {
                    u_2.e("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    skuClient.h.e(m.Z(49, 8, com.android.billingclient.api.d.f));
                    skuDetailsResponseListener.onPurchasesUpdated(com.android.billingclient.api.d.f, null);
                } else if (skusList == null) {
                    u_2.e("BillingClient", "Please fix the input params. The list of SKUs can't be empty.");
                    skuClient.h.e(m.Z(48, 8, com.android.billingclient.api.d.e));
                    skuDetailsResponseListener.onPurchasesUpdated(com.android.billingclient.api.d.e, null);
                } else if (skuClient.t(new SkuDetailsRunnable(skuClient, skuType, skusList, skuDetailsResponseListener), 30000L, new SkuDetailsCallback(skuClient, 0, skuDetailsResponseListener), skuClient.p()) == null) {
                    final BillingResult skuTimeoutResult = skuClient.r();
                    skuClient.h.e(m.Z(25, 8, skuTimeoutResult));
                    skuDetailsResponseListener.onPurchasesUpdated(skuTimeoutResult, null);
                }
            }
        }


    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final ArrayList purchases) {
        if (billingResult.a == 0 && purchases != null && !purchases.isEmpty()) {

            this.activity.skuDetailsList = purchases;
        }

    }

    public final MainActivity activity;
}
