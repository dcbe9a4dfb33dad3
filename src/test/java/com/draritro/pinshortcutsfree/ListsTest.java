/*
 * Drives MainActivity's shortcut and app tabs under Robolectric against packages faked through
 * Packages. Both lists load off the main thread and deliver through the main looper, so tests poll
 * with waitFor, which keeps idling that looper. The tests cover pull-to-refresh, the
 * create-shortcut round trip into AppActivity in shortcut mode, the sorting and opening of apps,
 * the side bar's show and hide on scroll and its jump to a letter, and AppListLoader called
 * directly.
 */
package com.draritro.pinshortcutsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.icons.AppListFragment;
import app.icons.ShortcutFragment;
import apps.AppEntry;
import apps.AppListLoader;
import adapters.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s in all. Posted
     * results land only when the looper is idled. The final assert fails the test if the condition
     * never held, and also covers the case where the loop stopped early.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Optional.get throws NoSuchElementException when no attached fragment has the type, so the
     * tab must already be created.
     */
    static <T> T page(MainActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    @Test
    public void shortcutsTabListsMakersAndReloadsOnPull() throws Exception {
        Packages.install("com.maker.contacts", "Direct dial", Intent.ACTION_CREATE_SHORTCUT, null);
        // A maker with a null label; the loop checks only that every item got an icon and that
        // "Direct dial" is among the labels.
        Packages.install("com.maker.books", null, Intent.ACTION_CREATE_SHORTCUT, null);
        MainActivity activity = MainActivityTest.start();
        ShortcutFragment tab = page(activity, ShortcutFragment.class);
        waitFor(() -> tab.adapter.items.size() == 2);
        assertFalse(tab.refreshLayout.isRefreshing());
        List<String> labels = new ArrayList<>();
        for (shortcuts.ShortcutInfo item : tab.adapter.items) {
            labels.add(item.label);
            assertNotNull(item.icon);
        }
        assertTrue(labels.contains("Direct dial"));

        Packages.install("com.maker.maps", "Directions", Intent.ACTION_CREATE_SHORTCUT, null);
        // Setting the refreshing state stands in for the pull gesture before the listener is
        // called directly; the wait then requires the reload to clear it.
        tab.refreshLayout.setRefreshing(true);
        new app.icons.ShortcutRefreshListener(tab).onRefresh();
        // Advances the looper's clock 2 s so delayed posts from the refresh also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> tab.adapter.items.size() == 3 && !tab.refreshLayout.isRefreshing());
    }

    /**
     * Taps the first row and pops the plain started-activity entry, so later
     * getNextStartedActivity calls see only what starts after the result.
     */
    static ShadowActivity.IntentForResult pick(MainActivity activity, ShortcutFragment tab) {
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickedShortcutIsStoredAndOpenedInShortcutMode() throws Exception {
        Packages.install("com.maker.contacts", "Direct dial", Intent.ACTION_CREATE_SHORTCUT, null);
        MainActivity activity = MainActivityTest.start();
        ShortcutFragment tab = page(activity, ShortcutFragment.class);
        waitFor(() -> tab.adapter.items.size() == 1);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 320, 400);
        ShadowActivity.IntentForResult request = pick(activity, tab);
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.intent.getAction());
        assertEquals("com.maker.contacts.Main", request.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, since a request started from a fragment may carry
        // extra bits above them.
        assertEquals(210, request.requestCode & 0xffff);

        // A cancelled result must start nothing and leave the stored shortcut intent empty.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", AppSession.preferences.getString("currentshortcutintent", ""));

        // The red pixel read back at (4,4) from AppActivity's icon proves this bitmap was passed
        // through.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        Intent dial = new Intent(Intent.ACTION_CALL).setClassName("com.maker.contacts", "com.maker.contacts.Call");
        Intent result = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mum")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, dial).putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        shadowOf(activity).receiveResult(pick(activity, tab).intent, Activity.RESULT_OK, result);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());

        // Builds AppActivity from the intent MainActivity started, as if the system had launched
        // it.
        AppActivity details = Robolectric.buildActivity(AppActivity.class, opened).setup().get();
        assertTrue(details.shortcutMode);
        assertEquals("Call Mum", details.appNameText.getText().toString());
        assertEquals("com.maker.contacts", details.packageName);
        assertEquals(dial.getComponent(), details.shortcutIntent.getComponent());
        assertEquals(Color.RED, ((BitmapDrawable) details.appIcon.getDrawable()).getBitmap().getPixel(4, 4));

        // A result without an icon extra must still give AppActivity some bitmap to show.
        shadowOf(activity).receiveResult(pick(activity, tab).intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "No icon").putExtra(Intent.EXTRA_SHORTCUT_INTENT, dial));
        details = Robolectric.buildActivity(AppActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("No icon", details.appNameText.getText().toString());
        assertNotNull(((BitmapDrawable) details.appIcon.getDrawable()).getBitmap());
    }

    static AppListFragment appsTab() throws Exception {
        MainActivity activity = MainActivityTest.start();
        // Page 2 holds the app list; idling lets its fragment attach before page looks it up.
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        AppListFragment tab = page(activity, AppListFragment.class);
        waitFor(() -> tab.adapter != null);
        return tab;
    }

    @Test
    public void appsTabListsLaunchersByNameAndOpensOne() throws Exception {
        Packages.launcherApp("com.b.notes", "notes");
        SpannableString styled = new SpannableString("Zebra");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
        Packages.launcherApp("com.a.zebra", styled);
        Packages.launcherApp("com.c.maps", "Atlas");
        AppListFragment tab = appsTab();
        List<String> names = new ArrayList<>();
        for (AppInfo app : tab.adapter.items) {
            names.add(app.appName);
        }
        // The order is by display name, not package, and ignores case: lowercase "notes" falls
        // between "Atlas" and "Pin Shortcuts". The bold span is dropped to plain "Zebra", and the
        // app itself is listed too.
        assertEquals(List.of("Atlas", "notes", "Pin Shortcuts", "Zebra"), names);
        assertFalse(tab.refreshLayout.isRefreshing());

        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 320, 400);
        // Position 1 is "notes" in the sorted order checked above.
        View cell = tab.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("notes", ((TextView) cell.findViewById(R.id.txtAppName)).getText().toString());
        cell.performClick();
        Intent opened = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals("notes", opened.getStringExtra("appname"));
        assertEquals("com.b.notes", opened.getStringExtra("packagename"));
        assertEquals(0, opened.getIntExtra("frag_index", -1));
    }

    @Test
    public void sideBarShowsOnScrollDownHidesOnScrollUpAndJumpsToALetter() throws Exception {
        // Thirty-six apps make the list long enough to scroll both ways.
        String[] words = {"Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet",
                "Kilo", "Lima", "Mike", "November", "Oscar", "Papa", "Quebec", "Romeo"};
        for (String word : words) {
            Packages.launcherApp("com.app." + word.toLowerCase(), word + " one");
            Packages.launcherApp("com.app2." + word.toLowerCase(), word + " two");
        }
        AppListFragment tab = appsTab();
        shadowOf(Looper.getMainLooper()).idle();
        // Before any scroll the side bar is gone.
        assertEquals(View.GONE, tab.sideBar.getVisibility());
        // Two 30 px downward scrolls must make the side bar visible.
        tab.recyclerView.scrollBy(0, 30);
        tab.recyclerView.scrollBy(0, 30);
        assertEquals(View.VISIBLE, tab.sideBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        tab.recyclerView.scrollBy(0, -30);
        tab.recyclerView.scrollBy(0, -30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After scrolling back up and a second for its animation, the side bar is moved right by
        // its own width within half a pixel.
        assertEquals(tab.sideBar.getWidth(), tab.sideBar.getTranslationX(), 0.5f);

        int row = java.util.Arrays.asList(com.draritro.pinshortcutsfree.widgets.WaveSideBarView.LETTERS).indexOf("M");
        // Letter row r spans r·h/26 to (r+1)·h/26 of the bar's height h, so r + 0.5 touches the
        // centre of the "M" row.
        float y = (row + 0.5f) * tab.sideBar.getHeight() / 26f;
        long now = SystemClock.uptimeMillis();
        tab.sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int first = ((LinearLayoutManager) tab.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // The jump must bring the first app starting with M to the top; "Mike one" sorts before
        // "Mike two".
        assertEquals("Mike one", tab.adapter.items.get(first).appName);
    }

    @Test
    public void appListLoaderListsAppsWithExportedActivitiesByLabel() {
        Packages.launcherApp("com.b.notes", "Notes");
        Packages.launcherApp("com.a.zebra", "Atlas");
        // loadInBackground is called on the test thread, so no looper pumping is needed.
        AppListLoader loader = new AppListLoader(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).get());
        List<AppEntry> apps = loader.loadInBackground();
        List<String> labels = new ArrayList<>();
        for (AppEntry app : apps) {
            labels.add(app.label);
        }
        assertTrue(labels.indexOf("Atlas") < labels.indexOf("Notes"));
        AppEntry atlas = apps.get(labels.indexOf("Atlas"));
        // The first activity of the "Atlas" entry is the Main activity that launcherApp created,
        // and it carries the app's label.
        assertEquals("com.a.zebra.Main", atlas.activities.get(0).name);
        assertEquals("Atlas", atlas.activities.get(0).appLabel);
    }
}
