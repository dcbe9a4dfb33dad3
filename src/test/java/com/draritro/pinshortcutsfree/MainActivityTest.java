/*
 * Robolectric tests that drive MainActivity through its tabs, drawer, navigation menu, bottom
 * sheet, ads and billing. Results are read through shadows of the main looper, dialogs and started
 * intents. The static helpers set the pace: start builds a resumed activity and drains its queued
 * main-thread work, while settle and slideDrawer advance the paused clock so timed work runs. The
 * unlock state lives in AppSession.preferences, so several tests write it before start to decide
 * what the activity builds. Billing tests swap activity.billingClient for a FakeBillingClient
 * after start, so store calls land in lists the test can read.
 */
package com.draritro.pinshortcutsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.icons.AppListFragment;
import app.icons.BillingListener;
import app.icons.ShortcutFragment;
import pages.AboutFragment;
import ui.OtherShortcutsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Product ids handed to FakeBillingClient. The setup test expects UNLOCK to be listed before
     * TIP in the SKU query, and an owned, acknowledged TIP purchase also unlocks the app.
     */
    static final String UNLOCK = "com.example.pinshortcutsfree.unlock";
    static final String TIP = "com.example.pinshortcutsfree.tip";

    /**
     * setup() takes the activity through create, start, resume and visible. idle() then runs every
     * task already due on the main looper, so assertions see a settled screen. Delayed posts that
     * fall after the current clock time do not run here, so tests that need them advance the clock
     * themselves.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Advances the paused main-looper clock by one second and runs every task that falls due
     * within it, such as the steps of a bottom sheet state change.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Robolectric draws nothing, so the drawer's slide is stepped by hand. */
    static void slideDrawer(MainActivity activity) {
        // Thirty steps of 50 ms cover 1.5 s of clock time. Each computeScroll lets the drawer's
        // drag helper move by the time that has passed, so an open or close finishes before the
        // test checks the drawer state.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.drawerLayout.computeScroll();
        }
    }

    /**
     * Reads the same flag the tests write. When the key is absent the app counts as locked.
     */
    static boolean unlocked() {
        return AppSession.preferences.getBoolean("isappunlocked", false);
    }

    static String openedPage(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getDataString();
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        MainActivity activity = start();
        // The bar has four tabs, and the third (index 2) is labelled Apps. Clicking that tab must
        // move the pager to page 2 and resume an AppListFragment. Moving the pager to 3 must in
        // turn select tab 3.
        assertEquals(4, activity.tabLayout.tabs.size());
        assertEquals("Apps", activity.tabLayout.tabs.get(2).text);
        activity.tabLayout.tabs.get(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AppListFragment && f.isResumed()));

        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.tabLayout.selectedTab.position);
        // Asks the adapter for the fragment at each position and compares only their classes. This
        // fixes which page each tab index shows.
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pages.add(((adapters.TabsPagerAdapter) activity.viewPager.getAdapter()).getItem(i).getClass());
        }
        assertEquals(Arrays.asList(ShortcutFragment.class, OtherShortcutsFragment.class, AppListFragment.class, AboutFragment.class), pages);
    }

    @Test
    public void aboutPageShowsNameAndVersion() {
        MainActivity activity = start();
        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the AboutFragment among the attached fragments once the pager has made it current.
        // get() fails the test if none is attached.
        View about = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AboutFragment).findFirst().get().getView();
        assertEquals("Pin Shortcuts", ((TextView) about.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    }

    @Test
    public void menuIconOpensDrawerAndBackClosesItFirst() {
        MainActivity activity = start();
        // The navigation icon is found by type: every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        slideDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press must only close the open drawer and leave the activity running. The
        // second press, with the drawer already closed, finishes the activity.
        activity.onBackPressed();
        slideDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removeAdsOpensBuyDialogAndIsHiddenOnceUnlocked() {
        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the navigation listener directly with the remove-ads item. A dialog holding the
        // unlock option must then be showing.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_removeads));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.txtUnlock));

        // commit writes the flag at once, so a fresh activity started next must hide the
        // remove-ads item. The first activity is not checked again.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        nav = start().findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_removeads).isVisible());
    }

    @Test
    public void rateUsOpensTheAppsStorePage() {
        MainActivity activity = start();
        // clickMenuItem dispatches the option as a user selection would. The intent it starts must
        // target this package's store page.
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        assertEquals("market://details?id=com.draritro.pinshortcutsfree", openedPage(activity));
    }

    @Test
    public void bottomSheetShowsTheNoteTwiceThenTheRatingOnce() {
        // The counter is seeded with 1 before the first launch, and each start sees what the
        // previous launch left in AppSession.preferences. Launches one and two must show the note
        // with the sheet expanded. Launch three must show the rating view in its place. Launch
        // four must keep the sheet hidden.
        AppSession.preferences.edit().putInt("pinShortcutCounter", 1).commit();
        for (int run = 1; run <= 4; run++) {
            MainActivity activity = start();
            View note = activity.findViewById(R.id.viewNote);
            View rating = activity.findViewById(R.id.viewRating);
            int state = activity.bottomSheetBehavior.getState();
            if (run <= 2) {
                assertEquals(BottomSheetBehavior.STATE_EXPANDED, state);
                assertEquals(View.VISIBLE, note.getVisibility());
            } else if (run == 3) {
                assertEquals(BottomSheetBehavior.STATE_EXPANDED, state);
                assertEquals(View.VISIBLE, rating.getVisibility());
                assertEquals(View.GONE, note.getVisibility());
                // Clicking the rating sheet must open the store page and hide the sheet. settle
                // lets the state change finish before the state is read.
                activity.bottomSheetView.performClick();
                settle();
                assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
                assertEquals("market://details?id=com.draritro.pinshortcutsfree", openedPage(activity));
            } else {
                assertEquals(BottomSheetBehavior.STATE_HIDDEN, state);
            }
        }
    }

    @Test
    public void lockedAppShowsTheAdAfterTheProgressDialog() {
        MainActivity activity = start();
        // A locked app has a ProgressDialog showing right after start.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        // After 3090 ms of clock time the dialog must be dismissed and the ad container visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3090));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewAdContainer).getVisibility());
    }

    @Test
    public void unlockedAppShowsNoAds() {
        // With the flag set before start, no dialog may have been shown, and the ad container
        // stays GONE.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        MainActivity activity = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.viewAdContainer).getVisibility());
    }

    @Test
    public void withoutAStoreTheAppStaysLocked() {
        MainActivity activity = start();
        // With no store to connect to, the client is created but nothing unlocks the app and no
        // SKU details list is set.
        assertNotNull(activity.billingClient);
        assertFalse(unlocked());
        assertNull(activity.skuDetailsList);
    }

    @Test
    public void purchaseUpdatesUnlockAcknowledgeAndSkipPending() throws Exception {
        MainActivity activity = start();
        FakeBillingClient store = new FakeBillingClient();
        // Replacing the client after start sends the listener's acknowledge calls to the fake,
        // which records each purchase token.
        activity.billingClient = store;

        // An unacknowledged UNLOCK purchase in state 0 must set the flag. It must also be
        // acknowledged once, by its token "token-" + UNLOCK, and a thank-you AlertDialog must be
        // showing.
        activity.purchaseListener.onPurchasesUpdated(FakeBillingClient.OK,
                Arrays.asList(FakeBillingClient.purchase(UNLOCK, 0, false)));
        assertTrue(unlocked());
        assertEquals(Arrays.asList("token-" + UNLOCK), store.acknowledgedTokens);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());

        // Confirming the dialog must start MainActivity again with FLAG_ACTIVITY_CLEAR_TOP set.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // An update with the same product in state 4 must clear the unlock flag.
        activity.purchaseListener.onPurchasesUpdated(FakeBillingClient.OK,
                Arrays.asList(FakeBillingClient.purchase(UNLOCK, 4, false)));
        assertFalse(unlocked());

        // A result with response code 7 and a null purchase list must set the flag again and show
        // a dialog, without reading the null list.
        activity.purchaseListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(7).build(), null);
        assertTrue(unlocked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setupQueriesOwnedPurchasesAndBothSkus() throws Exception {
        MainActivity activity = start();
        FakeBillingClient store = new FakeBillingClient();
        activity.billingClient = store;
        // Two owned purchases are set up, and neither may unlock: an acknowledged purchase of a
        // different product, and a TIP purchase in state 4.
        store.owned.add(FakeBillingClient.purchase("com.other.product", 0, true));
        store.owned.add(FakeBillingClient.purchase(TIP, 4, false));
        store.skus.add(FakeBillingClient.sku(TIP));
        store.skus.add(FakeBillingClient.sku(UNLOCK));

        // A setup that finishes with OK must query in-app purchases first, then SKU details for
        // UNLOCK and TIP in that order. Both returned details must be kept.
        new BillingListener(activity).onBillingSetupFinished(FakeBillingClient.OK);
        assertEquals(Arrays.asList("purchases:inapp", "skus:inapp:[" + UNLOCK + ", " + TIP + "]"), store.queries);
        assertFalse(unlocked());
        assertEquals(2, activity.skuDetailsList.size());

        // An acknowledged TIP purchase in state 0 is added and setup is run again. This unlocks
        // the app, and because the purchase is already acknowledged, no acknowledge call is made.
        store.owned.add(FakeBillingClient.purchase(TIP, 0, true));
        new BillingListener(activity).onBillingSetupFinished(FakeBillingClient.OK);
        assertTrue(unlocked());
        assertTrue(store.acknowledgedTokens.isEmpty());
    }

    @Test
    public void buyDialogLinksAndLaunchesTheChosenSku() throws Exception {
        MainActivity activity = start();
        FakeBillingClient store = new FakeBillingClient();
        activity.billingClient = store;

        activity.showBuyDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any SKU details exist, tapping unlock closes the dialog and launches no purchase
        // flow.
        dialog.findViewById(R.id.txtUnlock).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(store.launchedFlows.isEmpty());

        final List<Integer> asked = new ArrayList<>();
        // This list subclass records every index read through get, which shows which entry each
        // option picks. With TIP at 0 and UNLOCK at 1, unlock must read index 1 and tip must read
        // index 0, launching two flows.
        activity.skuDetailsList = new ArrayList<SkuDetails>(Arrays.asList(FakeBillingClient.sku(TIP), FakeBillingClient.sku(UNLOCK))) {
            @Override
            public SkuDetails get(int index) {
                asked.add(index);
                return super.get(index);
            }
        };
        for (int id : new int[]{R.id.txtUnlock, R.id.txtTip}) {
            activity.showBuyDialog();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(1, 0), asked);
        assertEquals(2, store.launchedFlows.size());

        // The pro app option opens a different package's store page, and the close option
        // dismisses the dialog.
        activity.showBuyDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtBuyProApp).performClick();
        assertEquals("market://details?id=com.example.simpleshortcutmaker", openedPage(activity));
        activity.showBuyDialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bubbleAdOpensItsStorePageAndCloses() {
        BubbleAdActivity activity = Robolectric.buildActivity(BubbleAdActivity.class).setup().get();
        // adIndex selects one entry of the parallel adTitles and adPackages arrays. The title and
        // both clickable images must use that same entry, and close must finish the activity.
        String title = ((TextView) activity.findViewById(R.id.txtAdTitle)).getText().toString();
        assertEquals(activity.adTitles[activity.adIndex], title);
        activity.findViewById(R.id.imgDownloadNowAd).performClick();
        assertEquals("market://details?id=" + activity.adPackages[activity.adIndex], openedPage(activity));
        activity.findViewById(R.id.imgAppIconAd).performClick();
        assertEquals("market://details?id=" + activity.adPackages[activity.adIndex], openedPage(activity));
        activity.findViewById(R.id.txtClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
