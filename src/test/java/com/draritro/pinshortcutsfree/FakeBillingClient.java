/*
 * Stands in for the Play Billing client in tests. Each connection, query and acknowledgement
 * answers at once with response code 0, returns whatever the test has put in owned and skus, and
 * records the call in public lists the test reads afterwards. Listeners run inside the calling
 * method, so results are visible as soon as the call returns. Tests must fill owned and skus
 * before the code under test queries. Overrides with empty bodies never call their listener.
 */
package com.draritro.pinshortcutsfree;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/** A store the tests answer for: it records what the app asks of it. */
public final class FakeBillingClient extends BillingClient {
    /**
     * Response code 0 is the billing library's OK code; every answering method hands back this one
     * shared result.
     */
    public static final BillingResult OK = BillingResult.newBuilder().setResponseCode(0).build();

    /**
     * Passed as this very list, not a copy, to each queryPurchasesAsync(String, ...) listener,
     * whatever product type was asked for.
     */
    public final List<Purchase> owned = new ArrayList<>();
    /**
     * Returned whole to every sku query; the ids the app asked for do not filter it.
     */
    public final List<SkuDetails> skus = new ArrayList<>();
    /**
     * Tokens in the order acknowledgePurchase was called; repeated acknowledgements of the same
     * purchase appear more than once.
     */
    public final List<String> acknowledgedTokens = new ArrayList<>();
    /**
     * One entry per answered query, such as "purchases:inapp" or "skus:" plus the type and the
     * requested id list.
     */
    public final List<String> queries = new ArrayList<>();
    /**
     * Only the activity is kept; the flow parameters are dropped and owned is not changed.
     */
    public final List<Activity> launchedFlows = new ArrayList<>();

    /**
     * Builds a purchase from JSON whose token is "token-" plus the product id; purchase("pro", 1,
     * false) gets token "token-pro", which acknowledgedTokens then holds once the app acknowledges
     * it.
     */
    public static Purchase purchase(String productId, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    /**
     * Every sku made here is an in-app product priced "$1".
     */
    public static SkuDetails sku(String id) throws Exception {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"price\":\"$1\"}");
    }

    /**
     * The token is recorded before the listener runs, so the listener already sees it in
     * acknowledgedTokens.
     */
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        acknowledgedTokens.add(params.getPurchaseToken());
        listener.onAcknowledgePurchaseResponse(OK);
    }

    /**
     * Only this String overload answers; the QueryPurchasesParams overload below does nothing.
     */
    @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        queries.add("purchases:" + type);
        listener.onQueryPurchasesResponse(OK, owned);
    }

    @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        queries.add("skus:" + params.getSkuType() + ":" + params.getSkusList());
        listener.onSkuDetailsResponse(OK, skus);
    }

    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlows.add(activity);
        return OK;
    }

    /**
     * Setup reports finished inside this call, so code that waits for the connection continues
     * before startConnection returns.
     */
    @Override public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(OK);
    }

    /**
     * Always reported connected and ready, so code that checks before querying never reconnects.
     */
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public boolean isReady() { return true; }
    @Override public BillingResult isFeatureSupported(String feature) { return OK; }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { return OK; }
    /**
     * This and the empty overrides below never call their listener, so code waiting on one of them
     * gets no answer.
     */
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { }
    @Override public void endConnection() { }
    @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { }
    @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { }
}
