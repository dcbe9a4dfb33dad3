/*
 * Robolectric unit tests for separate pieces: ad loaders, a saved-state holder, an int-keyed
 * sparse map and its binary search, a swipe-dismiss adapter, a suggestions filter, the
 * data-binding mapper and the boot receiver. Each test builds its subject directly and checks it
 * in isolation. The ad and suggestions tests drain the main looper, where their callbacks and
 * results are posted, and only the suggestions test needs a window marked as shown.
 */
package parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.unity3d.scar.adapter.common.a_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.InterstitialAdLoader;
import ads.InterstitialCallbackHolder;
import ads.RewardedAdLoader;
import ads.RewardedCallbackHolder;
import app.state.ExtendableSavedState;
import search.SortedIntSearch;
import util.sparse.SparseArrayMap;
import view.swipe.SwipeDismissAdapter;
import widget.suggest.CursorListAdapter;
import widget.suggest.SuggestionsFilter;

import com.draritro.pinshortcutsfree.BootCompletedReceiver;
import com.draritro.pinshortcutsfree.DataBinderMapperImpl;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void adLoadersLoadTheirUnitAndReportShowingAnUnloadedAd() {
        final List<a_2> errors = new ArrayList<>();
        w3.c_2 unit = new w3.c_2("video", "unit-1");
        InterstitialAdLoader interstitial = new InterstitialAdLoader(RuntimeEnvironment.getApplication(), null, unit, errors::add);
        RewardedAdLoader rewarded = new RewardedAdLoader(RuntimeEnvironment.getApplication(), null, new w3.c_2("reward", "unit-2"), errors::add);
        // Both loads must fail with a network error whose message ends with that loader's unit id.
        // The error is recorded on each loader's callback holder.
        interstitial.loadAd(new AdRequest());
        rewarded.loadAd(new AdRequest());
        shadowOf(Looper.getMainLooper()).idle();
        LoadAdError error = ((InterstitialCallbackHolder) interstitial.callbacks).callback.lastError;
        assertEquals(LoadAdError.ERROR_CODE_NETWORK_ERROR, error.code);
        assertTrue(error.message.endsWith("unit-1"));
        assertTrue(((RewardedCallbackHolder) rewarded.callbacks).callback.lastError.message.endsWith("unit-2"));

        interstitial.a(null);
        rewarded.a(null);
        // The first entry recorded by the listener must carry the video placement and the second
        // the reward placement, following the order of the two calls above.
        assertEquals("video", errors.get(0).placementId);
        assertEquals("reward", errors.get(1).placementId);
    }

    @Test
    public void savedStateKeepsParentAndNamedBundlesThroughAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(View.BaseSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("k", "one");
        state.states.put("first", first);
        state.states.put("second", new Bundle());
        // The parcel must be rewound to 0 after writing. Without setDataPosition the reader would
        // start past the written data.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        // EMPTY_STATE must come back as the same instance. The named bundles must keep their key
        // order and contents, including the empty one.
        assertSame(View.BaseSavedState.EMPTY_STATE, read.getSuperState());
        assertEquals(2, read.states.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(state.states.keyAt(i), read.states.keyAt(i));
        }
        assertEquals("one", read.states.get("first").getString("k"));
        assertTrue(read.states.get("second").isEmpty());
    }

    @Test
    public void sparseMapKeepsKeysOrderedAndReadsDeletedAsAbsent() {
        SparseArrayMap<String> map = new SparseArrayMap<>();
        // Keys 0, 3, …, 27 go in ascending order. Then 4 lands between 3 and 6, insert replaces
        // the value at 3, and 100 goes past the end, for a size of 12. Reads of the absent keys 5
        // and 7 return the default that was passed in.
        for (int key = 0; key < 30; key += 3) {
            map.put(key, "v" + key);
        }
        map.put(4, "four");
        map.insert(3, "three");
        map.put(100, "hundred");
        assertEquals("four", map.get(4, null));
        assertEquals("three", map.get(3, null));
        assertNull(map.get(5, null));
        assertEquals(Integer.valueOf(-1), map.get(7, -1));
        // Keys must stay strictly ascending across the first size slots.
        for (int i = 1; i < map.size; i++) {
            assertTrue(map.keys[i - 1] < map.keys[i]);
        }

        // The clone must have its own values array. Marking slot 0 DELETED in the original makes
        // key 0 read as absent there, while the copy still returns v0.
        SparseArrayMap<String> copy = map.clone();
        map.values[0] = SparseArrayMap.DELETED;
        assertNull(map.get(0, null));
        assertEquals("v0", copy.get(0, null));
        // Inserting key 0 again fills the deleted slot, so the size stays at the copy's 12.
        map.insert(0, "zero");
        assertEquals("zero", map.get(0, null));
        assertEquals(copy.size, map.size);
        assertEquals("{}", new SparseArrayMap<String>().toString());
        // A map that contains itself prints (this Map) for that value instead of recursing.
        SparseArrayMap<Object> self = new SparseArrayMap<>();
        self.put(1, self);
        assertEquals("{1=(this Map)}", self.toString());
    }

    @Test
    public void binarySearchFindsKeysOrTheirInsertionPoint() {
        // The first argument limits the search to that many leading keys. With 3, the 99 at index
        // 3 is not seen: 8 is found at 2, 3 would be inserted at 1, and 99 at 3, each miss
        // returned as ~index. A limit of 0 gives ~0.
        int[] keys = {2, 4, 8, 99};
        assertEquals(2, SortedIntSearch.binarySearch(3, 8, keys));
        assertEquals(~1, SortedIntSearch.binarySearch(3, 3, keys));
        assertEquals(~3, SortedIntSearch.binarySearch(3, 99, keys));
        assertEquals(~0, SortedIntSearch.binarySearch(0, 5, keys));
    }

    static View laidOut(int direction) {
        // A 100 by 10 view laid out at left 0 in the given direction, so that moves by its width
        // are easy to check.
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutDirection(direction);
        view.measure(0, 0);
        view.layout(0, 0, 100, 10);
        return view;
    }

    @Test
    public void swipeDismissMovesTheViewByItsWidthHidesItAndTellsTheListener() {
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START);
        List<View> dismissed = new ArrayList<>();
        behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                dismissed.add(view);
            }

            @Override
            public void onDragStateChanged(int state) {
            }
        });
        View ltr = laidOut(View.LAYOUT_DIRECTION_LTR);
        // End-to-start in a left-to-right layout moves the view left by its full width of 100. It
        // fades the view to alpha 0, passes it to onDismiss, and perform returns true.
        assertTrue(new SwipeDismissAdapter(behavior).perform(ltr, null));
        assertEquals(-100, ltr.getLeft());
        assertEquals(0f, ltr.getAlpha(), 0f);
        assertEquals(List.of(ltr), dismissed);

        // Start-to-end depends on layout direction: a right-to-left view moves left to -100, while
        // a left-to-right view moves right to 100.
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
        View rtl = laidOut(View.LAYOUT_DIRECTION_RTL);
        new SwipeDismissAdapter(behavior).perform(rtl, null);
        assertEquals(-100, rtl.getLeft());
        View start = laidOut(View.LAYOUT_DIRECTION_LTR);
        new SwipeDismissAdapter(behavior).perform(start, null);
        assertEquals(100, start.getLeft());

        // When the behavior refuses the view, perform returns false and leaves its position and
        // alpha untouched.
        SwipeDismissBehavior<View> locked = new SwipeDismissBehavior<View>() {
            @Override
            public boolean canSwipeDismissView(View view) {
                return false;
            }
        };
        View kept = laidOut(View.LAYOUT_DIRECTION_LTR);
        assertFalse(new SwipeDismissAdapter(locked).perform(kept, null));
        assertEquals(0, kept.getLeft());
        assertEquals(1f, kept.getAlpha(), 0f);
    }

    /** A suggestions client whose query the test answers. */
    static final class Client extends CursorListAdapter {
        Cursor answer;
        RuntimeException failure;
        final List<String> queries = new ArrayList<>();

        Client(View searchView) {
            super(searchView.getContext(), searchView, null);
        }

        @Override
        public Cursor getSuggestions(android.app.SearchableInfo searchable, String query) {
            queries.add(query);
            if (failure != null) {
                throw failure;
            }
            return answer;
        }
    }

    /** Filters through the public call and returns the count it published. */
    static int filter(SuggestionsFilter filter, String text) throws InterruptedException {
        // -1 means nothing has been published yet. Results are posted to the main looper, so the
        // loop sleeps and drains it up to 200 times, about two seconds, and returns -1 if nothing
        // arrived.
        final int[] count = {-1};
        filter.filter(text, published -> count[0] = published);
        for (int i = 0; i < 200 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return count[0];
    }

    @Test
    public void suggestionsRunOnlyWhileVisibleAndPublishNewCursors() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View searchView = new FrameLayout(activity);
        Client client = new Client(searchView);
        SuggestionsFilter filter = new SuggestionsFilter(client);
        // Before the search view sits in a shown window, filtering publishes 0 and never queries
        // the client.
        assertEquals(0, filter(filter, "a"));
        assertTrue(client.queries.isEmpty());

        activity.setContentView(searchView);
        // Robolectric never tells the window that it is shown, so the test does.
        searchView.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", android.app.SearchManager.SUGGEST_COLUMN_TEXT_1});
        rows.addRow(new Object[]{1, "apple"});
        client.answer = rows;
        // A null constraint is queried as the empty string. The returned cursor is handed to the
        // client and a count of 1 is published. convertResultToString reads the row's text column.
        assertEquals(1, filter(filter, null));
        assertEquals("", client.queries.get(0));
        assertSame(rows, client.cursor);
        rows.moveToFirst();
        assertEquals("apple", filter.convertResultToString(rows).toString());

        // A query that throws still has its text recorded. It publishes 0 and leaves the earlier
        // cursor in place.
        client.failure = new IllegalStateException("provider died");
        assertEquals(0, filter(filter, "b"));
        assertEquals("b", client.queries.get(1));
        assertSame(rows, client.cursor);
    }

    @Test
    public void dataBindingMapperDependsOnTheBaseAdapters() {
        assertEquals(androidx.databinding.library.baseAdapters.DataBinderMapperImpl.class,
                new DataBinderMapperImpl().collectDependencies().get(0).getClass());
    }

    @Test
    public void bootReceiverIsRegisteredAndDoesNothing() {
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        // The manifest seen by Robolectric must declare this receiver for BOOT_COMPLETED. Handling
        // the broadcast must send no broadcast of its own.
        assertEquals(BootCompletedReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new BootCompletedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
