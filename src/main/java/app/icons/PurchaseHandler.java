/*
 * Handles the owned-purchases query started by BillingListener: each non-pending purchase holding
 * the unlock or the tip product sets the isappunlocked preference and goes to
 * MainActivity.handlePurchase.
 */
package app.icons;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.draritro.pinshortcutsfree.AppSession;
import com.draritro.pinshortcutsfree.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseHandler implements PurchasesResponseListener {
    public PurchaseHandler(final MainActivity activity) {
        this.activity = activity;
    }

    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {

        Object next;
        Iterator iterator;

        // An empty list leaves the stored flag untouched; nothing here clears it.
        for (iterator = purchases.iterator(); iterator.hasNext();) {

            next = iterator.next();
            Purchase purchase = (Purchase) next;

            purchase.getClass();
            
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // pending purchases are not completed yet
                continue;
            }
            List productIds = purchase.getProducts();

            for (final String productId : (List<String>) productIds) {

                // The tip also unlocks; a purchase listing both ids runs this block twice.
                if (productId.equals("com.example.pinshortcutsfree.tip") || productId.equals("com.example.pinshortcutsfree.unlock")) {

                    // commit writes synchronously, so the flag is stored before handlePurchase
                    // runs.
                    AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
                    MainActivity.handlePurchase(this.activity, purchase);
                }
            }

        }

    }

    public final MainActivity activity;
}
