/*
 * Shows a fixed 4-column grid of 25 entries built from NAMES and ICONS, then routes each tap by
 * position: positions below SETTINGS.length open AppActivity with that settings action, the rest
 * start a maker activity from MAKERS. NAMES and ICONS hold 25 entries each, 20 settings then 5
 * makers, so all four arrays must stay in step when entries are added or moved. The
 * pull-to-refresh gesture is turned off because the entries are fixed arrays.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draritro.pinshortcutsfree.AppActivity;
import com.draritro.pinshortcutsfree.R;
import com.draritro.pinshortcutsfree.shortcuts.dialogFileFolderShortcut;
import com.draritro.pinshortcutsfree.shortcuts.dialogRingerModeShortcut;
import com.draritro.pinshortcutsfree.shortcuts.dialogVolumeControlShortcut;
import com.draritro.pinshortcutsfree.shortcuts.dialogWebLinkShortcut;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemClickListener;
import adapters.ShortcutAdapter;
import shortcuts.ShortcutInfo;

/**
 * The third tab: the settings screens that AppActivity knows by action, then the shortcut makers
 * for web links, files, folders, ringer modes and volumes.
 */
public class OtherShortcutsFragment extends Fragment implements ItemClickListener {

    /**
     * Action names that AppActivity turns into a settings screen; index i here is grid position i.
     */
    public static final String[] SETTINGS = {"shortcutWifiSetting", "shortcutBluetoothSetting", "shortcutDisplaySetting",
            "shortcutBatterySaver", "shortcutManageApps", "shortcutAPNSetting", "shortcutNFCSetting",
            "shortcutInternalStorageSetting", "shortcutAccessibility", "shortcutAirplaneMode", "shortcutNotification",
            "shortcutBiomatric", "shortcutDateTime", "shortcutDeviceInfo", "shortcutDream", "shortcutKeyboard",
            "shortcutLocation", "shortcutOverlay", "shortcutPrint", "shortcutSound"};

    /**
     * Indexed by position minus 20; File and Folder share a class and differ only by the extra set
     * on tap.
     */
    public static final Class<?>[] MAKERS = {dialogWebLinkShortcut.class, dialogFileFolderShortcut.class,
            dialogFileFolderShortcut.class, dialogRingerModeShortcut.class, dialogVolumeControlShortcut.class};

    /** The settings names first, then the makers', in the order of SETTINGS and MAKERS. */
    public static final String[] NAMES = {"Wifi setting", "Bluetooth setting", "Display", "Battery", "Manage Apps",
            "APN", "NFC", "Storage", "Accessibility", "Airplane Mode", "Notification", "Biometric", "Date Time",
            "Device Info", "Day Dream", "Keyboard", "Location", "Overlay", "Print", "Sound",
            "Web Link", "File", "Folder", "Ringer Mode", "Volume"};

    /**
     * One drawable per NAMES entry, at the same index.
     */
    public static final int[] ICONS = {R.drawable.icn_wifi, R.drawable.icn_bluetooth, R.drawable.icn_display,
            R.drawable.icn_battery, R.drawable.icn_manageapps, R.drawable.icn_apn, R.drawable.icn_nfc,
            R.drawable.icn_storage, R.drawable.icn_apn, R.drawable.icn_airplane, R.drawable.icn_notification,
            R.drawable.icn_biomatric, R.drawable.icn_datetime, R.drawable.icn_deviceinfo, R.drawable.icn_dream,
            R.drawable.icn_keyboard, R.drawable.icn_location, R.drawable.icn_apn, R.drawable.icn_print,
            R.drawable.icn_sound, R.drawable.icn_webmail, R.drawable.icn_file, R.drawable.icn_folder,
            R.drawable.icn_volume_control, R.drawable.icn_volume_control};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        SwipeRefreshLayout refreshLayout = v.findViewById(R.id.pull_to_refresh);
        refreshLayout.setEnabled(false);
        List<ShortcutInfo> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            ShortcutInfo item = new ShortcutInfo();
            item.label = NAMES[i];
            // Only label and icon are filled; packageName and className stay null, since taps are
            // handled by position in onItemClick.
            item.icon = ContextCompat.getDrawable(requireContext(), ICONS[i]);
            items.add(item);
        }
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The fragment is the click listener, so each tap comes back to onItemClick with the
        // cell's position.
        recyclerView.setAdapter(new ShortcutAdapter(this, items));
        return v;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent;
        // E.g. position 1 gives the action shortcutBluetoothSetting, which AppActivity shows as
        // Bluetooth setting with icn_bluetooth.
        if (position < SETTINGS.length) {
            intent = new Intent(getActivity(), AppActivity.class);
            intent.setAction(SETTINGS[position]);
            // frag_index picks AppActivity's colours; the tests see 3 give the colorTab4 colours.
            intent.putExtra("frag_index", 3);
        } else {
            // E.g. position 22 maps to 22 - 20 = 2, dialogFileFolderShortcut, and NAMES[22] is
            // Folder, so fileshortcut is false; position 21 starts the same class with true, and
            // every other maker also gets true.
            intent = new Intent(getActivity(), MAKERS[position - SETTINGS.length]);
            intent.putExtra("fileshortcut", !"Folder".equals(NAMES[position]));
        }
        startActivity(intent);
    }
}
