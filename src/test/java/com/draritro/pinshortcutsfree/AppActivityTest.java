/*
 * Robolectric tests of AppActivity driven through its views: each test opens the activity with a
 * launch intent, clicks views by id, idles the main looper so posted work runs, then checks the
 * texts, toasts, dialogs, started intents and pinned shortcuts left behind. openApp shows the
 * package com.b.notes, openSetting a settings action, and the stored shortcut test first goes
 * through MainActivity's shortcut list. AppSession.preferences carries the state the activity
 * reads and writes, such as the unlock flag, the chosen icon pack, the stored shortcut and the pin
 * counter.
 */
package com.draritro.pinshortcutsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Opens AppActivity for the package com.b.notes named Notes; the assertions below expect
     * version name 2.5 and launch activity com.b.notes.Main for it.
     */
    static AppActivity openApp(int fragIndex) {
        Packages.launcherApp("com.b.notes", "Notes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("appname", "Notes").putExtra("packagename", "com.b.notes").putExtra("frag_index", fragIndex);
        return OtherShortcutsTest.open(AppActivity.class, intent);
    }

    /**
     * Opens AppActivity for a settings action with frag_index 3, the same extras
     * OtherShortcutsFragment sends.
     */
    static AppActivity openSetting(String action) {
        return OtherShortcutsTest.open(AppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .setAction(action).putExtra("frag_index", 3));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as dialogs and started activities, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        // Each call takes the next intent off the queue, so a test must drain intents it does not
        // check before it can read a later one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheAppWithTheColoursOfItsTab() {
        // frag_index 1 gives the colorTab2 colours for status bar, header and card; frag_index 3
        // below gives colorTab4.
        AppActivity activity = openApp(1);
        assertEquals("Notes", activity.appNameText.getText().toString());
        assertEquals("com.b.notes", activity.domainText.getText().toString());
        assertEquals("2.5", activity.versionText.getText().toString());
        assertNotNull(activity.appIcon.getDrawable());
        int tab2 = activity.getColor(R.color.colorTab2);
        assertEquals(tab2, activity.getWindow().getStatusBarColor());
        assertEquals(tab2, ((ColorDrawable) activity.topLayout.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.colorTab2CardBack), activity.holder1Card.getCardBackgroundColor().getDefaultColor());

        // The settings action gives the name and icon that OtherShortcutsFragment lists at the
        // same index.
        AppActivity setting = openSetting("shortcutBluetoothSetting");
        assertEquals("Bluetooth setting", setting.appNameText.getText().toString());
        assertEquals(R.drawable.icn_bluetooth, setting.iconResId);
        assertEquals(setting.getColor(R.color.colorTab4), ((ColorDrawable) setting.topLayout.getBackground()).getColor());
    }

    @Test
    public void renameKeepsTheOldNameWhenEmpty() {
        AppActivity activity = openApp(0);
        // The empty name comes first, while the shown name is still Notes: an empty entry must
        // leave it, and the next entry must replace it.
        for (String typed : new String[]{"", "My notes"}) {
            click(activity, R.id.viewRename);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
            input.setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(typed.isEmpty() ? "Notes" : typed, activity.appNameText.getText().toString());
        }
    }

    @Test
    public void sharesTheAppInfo() {
        AppActivity activity = openApp(0);
        click(activity, R.id.viewShareAppInfo);
        Intent chooser = next(activity);
        // The share goes through a chooser that carries the text intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text lists name, package, version code and version name one per line, and ends with
        // the Play store link.
        assertTrue(text.startsWith("APP NAME : Notes\nPACKAGE NAME : com.b.notes\nVERSION CODE : 0\nVERSION NAME : 2.5\n"));
        assertTrue(text.endsWith("DOWNLOAD LINK: https://play.google.com/store/apps/details?id=com.b.notes"));
    }

    @Test
    public void opensTheAppItsStorePageItsInfoAndUninstalls() {
        AppActivity activity = openApp(0);
        click(activity, R.id.viewOpenApp);
        assertEquals("com.b.notes.Main", next(activity).getComponent().getClassName());
        click(activity, R.id.viewOpenPlaystorePage);
        // The same market URI that AppUtils.openStorePage builds.
        assertEquals("market://details?id=com.b.notes", next(activity).getDataString());
        click(activity, R.id.viewOpenAppInfo);
        Intent info = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.b.notes", info.getDataString());

        click(activity, R.id.viewUninstallApp);
        // Uninstall is started for a result, with the request code 1 that the onActivityResult
        // calls below use.
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The same intent is also queued as a plain start; draining it lets the MainActivity
        // intent come next.
        next(activity);
        // A cancelled uninstall keeps the screen open; an accepted one returns to MainActivity and
        // finishes.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the store page cannot open and the no-Play-store toast shows
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(openApp(0), R.id.viewOpenPlaystorePage);
        assertEquals(activity.getString(R.string.txt_no_playstore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShortcutOpensAndPinsThroughTheExecuteActivity() {
        AppActivity activity = openSetting("shortcutDateTime");
        click(activity, R.id.viewOpenApp);
        // For a settings shortcut, opening fires the settings action itself.
        assertEquals("shortcutDateTime", next(activity).getAction());

        activity.appNameText.setText("");
        click(activity, R.id.btnCreateShortcut);
        assertEquals("Please give a name to shortcut.", ShadowToast.getTextOfLatestToast());
        assertTrue(OtherShortcutsTest.pinned().isEmpty());

        activity.appNameText.setText("Clock");
        click(activity, R.id.btnCreateShortcut);
        assertEquals("shortcutDateTime", OtherShortcutsTest.pinnedIntent("Clock").getAction());
        // Only the pin that went through counts, so two clicks leave the counter at 1.
        assertEquals(1, AppSession.preferences.getInt("pinShortcutCounter", 0));
    }

    @Test
    public void appShortcutPinsItsLaunchComponent() {
        AppActivity activity = openApp(0);
        activity.appNameText.setText("Notes!");
        click(activity, R.id.btnCreateShortcut);
        Intent launch = OtherShortcutsTest.pinnedIntent("Notes!");
        // The pinned intent launches the app's own launch activity under the renamed label.
        assertEquals("com.b.notes.Main", launch.getComponent().getClassName());
        assertEquals(1, AppSession.preferences.getInt("pinShortcutCounter", 0));
    }

    @Test
    public void storedShortcutOpensAndPinsItsIntent() throws Exception {
        // A maker app answering ACTION_CREATE_SHORTCUT is what ShortcutFragment's loader lists.
        Packages.install("com.maker.contacts", "Direct dial", Intent.ACTION_CREATE_SHORTCUT, null);
        MainActivity main = MainActivityTest.start();
        app.icons.ShortcutFragment tab = ListsTest.page(main, app.icons.ShortcutFragment.class);
        // The list loads in the background, so the test waits for its one item.
        ListsTest.waitFor(() -> tab.adapter.items.size() == 1);
        // Measuring and laying out gives the RecyclerView child cells to tap.
        tab.recyclerView.measure(0, 0);
        tab.recyclerView.layout(0, 0, 320, 400);
        Intent dial = new Intent(Intent.ACTION_CALL).setClassName("com.maker.contacts", "com.maker.contacts.Call");
        // The maker's result carries the legacy name and intent extras; MainActivity answers by
        // starting AppActivity, whose intent next(main) returns.
        shadowOf(main).receiveResult(ListsTest.pick(main, tab).intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Mum").putExtra(Intent.EXTRA_SHORTCUT_INTENT, dial));
        AppActivity activity = OtherShortcutsTest.open(AppActivity.class, next(main));

        click(activity, R.id.viewOpenApp);
        // Both opening and pinning use the stored intent's component.
        assertEquals(dial.getComponent(), next(activity).getComponent());
        click(activity, R.id.btnCreateShortcut);
        assertEquals(dial.getComponent(), OtherShortcutsTest.pinnedIntent("Call Mum").getComponent());
        assertEquals(1, AppSession.preferences.getInt("pinShortcutCounter", 0));
    }

    @Test
    public void storedShortcutWithAMissingIconResourceShowsTheLauncherIcon() {
        Packages.install("com.maker.contacts", "Direct dial", Intent.ACTION_CREATE_SHORTCUT, null);
        // com.gone is not installed, while the maker is installed but has no missing_icon
        // resource; both must still end with a non-null bitmap.
        for (String pkg : new String[]{"com.gone", "com.maker.contacts"}) {
            Bundle stored = new Bundle();
            stored.putString(Intent.EXTRA_SHORTCUT_NAME, "Call Mum");
            stored.putParcelable(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL).setClassName("com.maker.contacts", "com.maker.contacts.Call"));
            Intent.ShortcutIconResource icon = new Intent.ShortcutIconResource();
            icon.packageName = pkg;
            icon.resourceName = "missing_icon";
            stored.putParcelable(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            Parcel parcel = Parcel.obtain();
            stored.writeToParcel(parcel, 0);
            // The shortcut is stored as a parcelled Bundle in Base64 under currentshortcutintent,
            // which AppActivity reads when isShortcut is true.
            AppSession.preferences.edit().putString("currentshortcutintent", Base64.encodeToString(parcel.marshall(), 0)).commit();
            parcel.recycle();
            AppActivity activity = OtherShortcutsTest.open(AppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                    .putExtra("isShortcut", true).putExtra("frag_index", 2));
            assertEquals("Call Mum", activity.appNameText.getText().toString());
            assertNotNull(((BitmapDrawable) activity.appIcon.getDrawable()).getBitmap());
        }
    }

    @Test
    public void galleryAsksForThePermissionFirst() {
        AppActivity activity = openApp(0);
        click(activity, R.id.viewIconFromGallery);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the rationale requests with code 1243, the code onRequestPermissionsResult
        // handles.
        assertEquals(1243, shadowOf(activity).getLastRequestedPermission().requestCode);

        Dialog shown = ShadowDialog.getLatestDialog();
        // Denial shows a new dialog in place of the last one; a grant then starts the image pick.
        activity.onRequestPermissionsResult(1243, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shown == ShadowDialog.getLatestDialog());
        activity.onRequestPermissionsResult(1243, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Crop.REQUEST_PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void galleryBelowApi33AsksForExternalStorage() {
        AppActivity activity = openApp(0);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 30 for the permission choice and restored in finally so later tests
        // see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            click(activity, R.id.viewIconFromGallery);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // Once granted, a second click skips the rationale and goes straight to the pick.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            click(activity, R.id.viewIconFromGallery);
            assertEquals(Crop.REQUEST_PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void pickedImageIsCroppedIntoTheIcon() throws Exception {
        AppActivity activity = openApp(0);
        // Granting first skips the rationale.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(activity, R.id.viewIconFromGallery);
        assertEquals(Crop.REQUEST_PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Drains the same intent from the plain start queue so the crop intent comes next.
        next(activity);

        // A picked image starts CropImageActivity on the picked URI.
        activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = next(activity);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("content://media/7", crop.getDataString());

        File cropped = new File(activity.getCacheDir(), "cropped");
        Bitmap image = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        // The crop output is a real 30 by 30 PNG in the cache dir, passed by file URI in
        // EXTRA_OUTPUT; the activity must turn it into icon and show that same bitmap.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        assertNotNull(activity.icon);
        assertSame(activity.icon, ((BitmapDrawable) activity.appIcon.getDrawable()).getBitmap());

        // A crop error shows the message of the exception in its error extra.
        activity.onActivityResult(Crop.REQUEST_CROP, Crop.RESULT_ERROR, new Intent().putExtra("error", new RuntimeException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconPacksNeedTheUnlockedApp() {
        // MainActivity is started first; with the app locked, the icon pack button finishes
        // AppActivity and leaves a dialog with the unlock text.
        MainActivity main = MainActivityTest.start();
        AppActivity activity = openApp(0);
        click(activity, R.id.viewIconFromIconPack);
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtUnlock));

        // Unlocked, with no icon pack installed, the activity stays and says none is available.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        activity = openApp(0);
        click(activity, R.id.viewIconFromIconPack);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.txt_iconpack_na), ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Depth-first search that checks a parent before its children and returns the first view of
     * the type, or null when none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedIconPackIconBecomesTheIcon() throws Exception {
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        // The pack maps the Notes launch component to notes_icon and another component to spare.
        IconPackResources res = IconPackResources.install("com.pack", "<resources>"
                + "<item component=\"" + IconPackTest.NOTES + "\" drawable=\"notes_icon\"/>"
                + "<item component=\"ComponentInfo{x/y}\" drawable=\"spare\"/></resources>");
        Bitmap notes = res.add("notes_icon", Color.GREEN, 8);
        Bitmap spare = res.add("spare", Color.CYAN, 8);
        AppActivity activity = openApp(0);
        click(activity, R.id.viewIconFromIconPack);
        AlertDialog packs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, packs.getListView().getAdapter().getCount());
        packs.getListView().performItemClick(null, 0, 0);
        // Picking the only pack stores its package name under iconpack.
        assertEquals("com.pack", AppSession.preferences.getString("iconpack", ""));

        // The icon grid opens after the pack loads, so the test waits for the dialog.
        ListsTest.waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
        GridView grid = find(activity.dialog.getWindow().getDecorView(), GridView.class);
        // Three slots: slot 0 is the app's own icon as the pack draws it, then the two drawable
        // names; choosing the pack already shows notes_icon.
        assertEquals(3, grid.getAdapter().getCount());
        assertSame(notes, ((BitmapDrawable) activity.appIcon.getDrawable()).getBitmap());
        // The test does not fix the order of the two names, so it finds which slot holds spare.
        int spareAt = "spare".equals(grid.getAdapter().getItem(1)) ? 1 : 2;
        grid.performItemClick(null, spareAt, spareAt);
        assertSame(spare, ((BitmapDrawable) activity.appIcon.getDrawable()).getBitmap());
        assertSame(spare, activity.icon);
        // A grid tap sets both the shown icon and activity.icon and closes the grid.
        assertFalse(activity.dialog.isShowing());
    }
}
