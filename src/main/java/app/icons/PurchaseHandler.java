package app.icons;

import com.android.billingclient.api.Purchase;
import com.draritro.pinshortcutsfree.AppSession;
import com.draritro.pinshortcutsfree.MainActivity;

import billing.PurchaseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseHandler implements PurchaseListener {
    public PurchaseHandler(final MainActivity activity) {
        this.activity = activity;
    }

    public void onPurchasesUpdated(List purchases) {

        Object next;
        Iterator iterator;

        for (iterator = purchases.iterator(); iterator.hasNext();) {

            next = iterator.next();
            Purchase purchase = (Purchase) next;

            purchase.getClass();
            
            List productIds = new ArrayList();
            JSONObject jSONObject = purchase.c;
            if (jSONObject.optInt("purchaseState", 1) == 4) {
                // pending purchases are not completed yet
                continue;
            }
            if (jSONObject.has("productIds")) {
                JSONArray jSONArray = jSONObject.optJSONArray("productIds");
                if (jSONArray != null) {
                    for (int index = 0; index < jSONArray.length(); index++) {
                        productIds.add(jSONArray.optString(index));
                    }
                }
            } else if (jSONObject.has("productId")) {
                productIds.add(jSONObject.optString("productId"));
            }

            for (final String productId : (List<String>) productIds) {

                if (productId.equals("com.example.pinshortcutsfree.tip") || productId.equals("com.example.pinshortcutsfree.unlock")) {

                    AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
                    MainActivity.handlePurchase(this.activity, purchase);
                }
            }

        }

    }

    public final MainActivity activity;
}
