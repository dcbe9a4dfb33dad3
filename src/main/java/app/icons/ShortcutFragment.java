/*
 * Shows ShortcutInfo items in a four-column grid and turns a picked shortcut into stored data for
 * AppActivity. A ShortcutLoader on loader id 1 fills the adapter through onLoadFinished;
 * ShortcutRefreshListener and RefreshRunnable restart it on pull-to-refresh. A click launches the
 * item's ACTION_CREATE_SHORTCUT activity with request 210, and onActivityResult packs the returned
 * icon, name and intent into a Base64 preference before opening AppActivity.
 */
package app.icons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.pinshortcutsfree.AppActivity;
import com.draritro.pinshortcutsfree.AppSession;
import com.draritro.pinshortcutsfree.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adapters.ItemClickListener;
import adapters.ShortcutAdapter;
import shortcuts.ShortcutInfo;
import shortcuts.ShortcutLoader;

public class ShortcutFragment extends Fragment
        implements ItemClickListener,
        LoaderManager.LoaderCallbacks {

    public static final int INITIAL_INDEX = 0;

    // ui
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    //adapter
    public ShortcutAdapter adapter;

    public GridLayoutManager layoutManager;

    public ShortcutFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_recycler_view, container, false);
        refreshLayout = v.findViewById(R.id.pull_to_refresh);
        recyclerView = v.findViewById(R.id.recycler_view);

        layoutManager = new GridLayoutManager(getActivity(), 4);

        // improve performance if we know changes in content do not change the layout size of the recyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; later loads clear and refill adapter.items in place instead of replacing
        // the adapter.
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        adapter = new ShortcutAdapter(this, shortcuts);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.colorTab3, R.color.colorTab3, R.color.colorTab3);
        refreshLayout.setRefreshing(true);
        // Destroying loader 1 first makes initLoader create a new loader and load afresh, instead
        // of reusing one left from an earlier view and redelivering its old data.
        getActivity().getLoaderManager().destroyLoader(1);
        getActivity().getLoaderManager().initLoader(1, null, this);

        refreshLayout.setOnRefreshListener(new ShortcutRefreshListener(this));
        return v;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(final int position) {

        // position indexes adapter.items; the explicit package and class launch that item's
        // shortcut-creation activity.
        ShortcutInfo item = this.adapter.items.get(position);
        Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        shortcutIntent.setClassName(item.packageName, item.className);

        // start the shortcut picker for a result through the fragment manager's launcher
        startActivityForResult(shortcutIntent, 210);

    }

    /**
     * Called for id 1 by both initLoader and restartLoader; the id is not checked.
     */
    @Override
    public Loader<List<ShortcutInfo>> onCreateLoader(final int id, final Bundle args) {
        FragmentActivity ctx = getActivity();
        final ShortcutLoader instance = new ShortcutLoader(ctx);


        return instance;
    }

    /**
     * Replaces rather than appends, so a refresh never duplicates entries, then stops the spinner.
     */
    public void onLoadFinished(Loader loader, Object data) {

        final List data_1 = (List) data;
        adapter.items.clear();
        adapter.items.addAll(data_1);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Empties the grid when the loader's data is released.
     */
    public void onLoaderReset(Loader loader) {

        adapter.items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 210: {
                // -1 is Activity.RESULT_OK; a cancelled picker does nothing.
                if (resultCode == -1) {
                    Bundle extras = data.getExtras();
                    Bundle bundle = new Bundle();
                    // The icon comes back as a Bitmap under the shortcut icon key; when none is
                    // returned, this app's launcher icon is drawn into a bitmap instead.
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("android.intent.extra.shortcut.ICON");
                    if (bitmap == null) {
                        bitmap = AppActivity.drawableToBitmap(this.requireContext().getResources().getDrawable(R.mipmap.ic_launcher));
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so quality 100 is ignored; flag 0 is Base64.DEFAULT, which
                    // inserts line breaks.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    String imageString = Base64.encodeToString(byteArray, 0);
                    bundle.putString("android.intent.extra.shortcut.ICON", imageString);
                    bundle.putString("android.intent.extra.shortcut.NAME", extras.getString("android.intent.extra.shortcut.NAME"));
                    bundle.putParcelable("android.intent.extra.shortcut.INTENT", extras.getParcelable("android.intent.extra.shortcut.INTENT"));
                    // The whole bundle, including the parcelable shortcut intent, is flattened to
                    // bytes so one string preference can hold it; reading it back takes Base64
                    // decoding, Parcel.unmarshall and a Bundle read from that parcel.
                    Parcel parcel = Parcel.obtain();
                    bundle.writeToParcel(parcel, 0);
                    byte[] bytesFromBundle = parcel.marshall();
                    parcel.recycle();
                    String encodedBytesFromBundle = Base64.encodeToString(bytesFromBundle, 0, bytesFromBundle.length, 0);
                    // commit finishes the write synchronously, before AppActivity is started.
                    AppSession.preferences.edit().putString("currentshortcutintent",
                            encodedBytesFromBundle).commit();

                    final Activity activity = getActivity();
                    Intent intent = new Intent(activity, AppActivity.class);
                    Bundle bundle1 = new Bundle();
                    // AppActivity receives only isShortcut and frag_index 2; the picked shortcut
                    // itself travels through the preference.
                    bundle1.putBoolean("isShortcut", true);
                    intent.putExtras(bundle1);
                    intent.putExtra("frag_index", 2);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_back);
                }
            }
        }
    }

}
