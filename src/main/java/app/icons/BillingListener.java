/*
 * Starts two follow-up queries once billing setup reports code 0: owned in-app purchases, handled
 * by a PurchaseHandler, and details of two in-app products, handled by a second BillingListener.
 * That listener's onSkuDetailsResponse stores the details on the MainActivity.
 */
package app.icons;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draritro.pinshortcutsfree.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class BillingListener implements BillingClientStateListener, SkuDetailsResponseListener {
    public BillingListener(final MainActivity activity) {
        this.activity = activity;
    }

    public void onBillingSetupFinished(final BillingResult billingResult) {
        // Any non-zero code skips both queries.
        if (billingResult.getResponseCode() == 0) {

            // query the in-app purchases already made
            final MainActivity activity = this.activity;
            final PurchaseHandler purchaseListener = new PurchaseHandler(activity);
            this.activity.billingClient.queryPurchasesAsync("inapp", purchaseListener);
            // getSkuDetails() to the Google server.
            final List skuList = new ArrayList();
            // These ids must match the ones PurchaseHandler checks when unlocking.
            skuList.add("com.example.pinshortcutsfree.unlock");
            skuList.add("com.example.pinshortcutsfree.tip");
            final List sku = new ArrayList(skuList);

            final SkuDetailsParams skuParams = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(sku).build();

            final BillingListener skuDetailsResponseListener = new BillingListener(activity);
            this.activity.billingClient.querySkuDetailsAsync(skuParams, skuDetailsResponseListener);
        }


    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List purchases) {
        // A failed or empty answer keeps whatever skuDetailsList already held.
        if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {

            this.activity.skuDetailsList = purchases;
        }

    }

    public final MainActivity activity;
}
