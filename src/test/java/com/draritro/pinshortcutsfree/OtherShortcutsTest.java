/*
 * Robolectric tests for the other-shortcuts tab, the dialog activities that pin web link, ringer,
 * volume, file and folder shortcuts, and CustomIntentExecuteActivity, which acts on a pinned
 * shortcut's intent. Dialogs are driven through open and create, and what they produced is read
 * back from the shortcut manager's pinned list. execute builds the executing activity for one
 * action and one extra, and returns the intent it started before finishing. RecordingAudioManager
 * replaces the audio manager shadow for the whole class so volume panel requests can be checked.
 */
package com.draritro.pinshortcutsfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import com.draritro.pinshortcutsfree.shortcuts.CustomIntentExecuteActivity;
import com.draritro.pinshortcutsfree.shortcuts.dialogFileFolderShortcut;
import com.draritro.pinshortcutsfree.shortcuts.dialogRingerModeShortcut;
import com.draritro.pinshortcutsfree.shortcuts.dialogVolumeControlShortcut;
import com.draritro.pinshortcutsfree.shortcuts.dialogWebLinkShortcut;
import ui.OtherShortcutsFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtherShortcutsTest.RecordingAudioManager.class)
public class OtherShortcutsTest {

    /** Records the volume panels asked for, which Robolectric's audio manager does not keep. */
    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * Each entry is {stream, direction, flags}, in call order. The list is static, so it keeps
         * entries across activities and tests, and a reader must clear it first.
         */
        static final List<int[]> adjusted = new ArrayList<>();

        @Implementation
        @Override
        protected void adjustStreamVolume(int stream, int direction, int flags) {
            // Only records the call; the superclass shadow's handling is not invoked.
            adjusted.add(new int[]{stream, direction, flags});
        }
    }

    static List<ShortcutInfo> pinned() {
        // The tests assert on this pinned list, obtained through the application's
        // ShortcutManager.
        Context context = RuntimeEnvironment.getApplication();
        return context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    static Intent pinnedIntent(String label) {
        // Returns the intent of the first pinned shortcut whose short label equals the text, so a
        // test can pick its own shortcut after earlier ones were pinned. get() fails the test when
        // none matches.
        return pinned().stream().filter(s -> s.getShortLabel().toString().equals(label)).findFirst().get().getIntent();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds and resumes the activity with the given intent. It then runs one second of
        // main-looper work, so anything posted during startup has happened before assertions.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    static void create(Activity dialog, String name) {
        ((TextView) dialog.findViewById(R.id.txtShortcutName)).setText(name);
        // Taps create after the name is typed. One second of posted work then lets the toast, the
        // pin and finish take effect.
        dialog.findViewById(R.id.viewCreateShortcut).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void othersTabOpensSettingsShortcutsAndMakers() {
        MainActivity activity = MainActivityTest.start();
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        OtherShortcutsFragment tab = ListsTest.page(activity, OtherShortcutsFragment.class);
        // The tab's list holds 25 entries. The test relies on positions 0, 20 and 22.
        assertEquals(25, ((androidx.recyclerview.widget.RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Item 0 starts an intent with the shortcutWifiSetting action. Given to AppActivity, that
        // intent must show the label Wifi setting and the wifi icon resource.
        tab.onItemClick(0);
        Intent wifi = shadowOf(activity).getNextStartedActivity();
        assertEquals("shortcutWifiSetting", wifi.getAction());
        AppActivity details = open(AppActivity.class, wifi);
        assertEquals("Wifi setting", details.appNameText.getText().toString());
        assertEquals(R.drawable.icn_wifi, details.iconResId);

        tab.onItemClick(22);
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(dialogFileFolderShortcut.class.getName(), folder.getComponent().getClassName());
        // Item 22 opens the file and folder dialog with fileshortcut set to false, which is folder
        // mode. The same dialog opened without the extra works on files, as the later test shows.
        assertFalse(folder.getBooleanExtra("fileshortcut", true));
        tab.onItemClick(20);
        assertEquals(dialogWebLinkShortcut.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webLinkDialogPinsTheUrlAndCloses() {
        dialogWebLinkShortcut dialog = open(dialogWebLinkShortcut.class, new Intent());
        // An empty name must be refused with a toast, and nothing may be pinned.
        create(dialog, "");
        assertEquals("Please give a name to shortcut.", ShadowToast.getTextOfLatestToast());
        assertTrue(pinned().isEmpty());

        // With a URL and a name, the pinned intent targets CustomIntentExecuteActivity. It carries
        // the shortcutWebURL action and the URL in an extra of the same name, and the dialog
        // finishes.
        dialog.urlInput.setText("https://example.org");
        create(dialog, "Example");
        ShortcutInfo shortcut = pinned().get(0);
        assertEquals("Example", shortcut.getShortLabel().toString());
        Intent launch = shortcut.getIntent();
        assertEquals("shortcutWebURL", launch.getAction());
        assertEquals("https://example.org", launch.getStringExtra("shortcutWebURL"));
        assertEquals(CustomIntentExecuteActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void ringerAndVolumeDialogsPinThePickedRow() {
        dialogRingerModeShortcut ringer = open(dialogRingerModeShortcut.class, new Intent());
        ListView rows = ringer.findViewById(R.id.listVolumes);
        // Tapping row 2 fills the name with Vibrate. The pinned intent then carries
        // shortcutRingerVibrate under shortcutRingerMode.
        rows.performItemClick(null, 2, 2);
        assertEquals("Vibrate", ringer.nameInput.getText().toString());
        create(ringer, "Vibrate");
        assertEquals("shortcutRingerVibrate", pinnedIntent("Vibrate").getStringExtra("shortcutRingerMode"));
        assertTrue(ringer.isFinishing());

        // In the volume dialog, row 3 must map to shortcutVolumeAlarm under the
        // shortcutVolumeStream extra.
        dialogVolumeControlShortcut volume = open(dialogVolumeControlShortcut.class, new Intent());
        ((ListView) volume.findViewById(R.id.listVolumes)).performItemClick(null, 3, 3);
        create(volume, "Alarm");
        assertEquals("shortcutVolumeAlarm", pinnedIntent("Alarm").getStringExtra("shortcutVolumeStream"));
    }

    @Test
    public void fileAndFolderDialogsAskForPermissionThenPinThePickedPath() {
        dialogFileFolderShortcut dialog = open(dialogFileFolderShortcut.class, new Intent());
        // Opening the dialog in file mode requests READ_MEDIA_IMAGES. Until a path is chosen,
        // create refuses with a toast.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                shadowOf(dialog).getLastRequestedPermission().requestedPermissions);
        create(dialog, "Report");
        assertEquals("Please choose the file first.", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the picker button starts a chooser.
        shadowOf(dialog).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        dialog.findViewById(R.id.imgChoosePicker).performClick();
        Intent picker = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        File report = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "report.pdf");
        dialog.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/42")));
        assertEquals("/42", dialog.selectedPath);
        dialog.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        assertEquals(report.getPath(), dialog.pathView.getText().toString());
        create(dialog, "Report");
        Intent launch = pinned().get(0).getIntent();
        assertEquals("shortcutFilePath", launch.getAction());
        assertEquals(report.getPath(), launch.getStringExtra("shortcutFilePath"));
        assertTrue(dialog.isFinishing());

        dialogFileFolderShortcut folders = open(dialogFileFolderShortcut.class, new Intent().putExtra("fileshortcut", false));
        create(folders, "Reports");
        assertEquals("Please choose the folder first.", ShadowToast.getTextOfLatestToast());
        // Drops any intents already started, so the next for-result entry read is the picker
        // request, which must use OPEN_DOCUMENT_TREE in folder mode.
        shadowOf(folders).clearNextStartedActivities();
        folders.findViewById(R.id.imgChoosePicker).performClick();
        ShadowActivity.IntentForResult folderPicker = shadowOf(folders).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, folderPicker.intent.getAction());
        // receiveResult hands the folder URI back as the picker's result. The parent path must
        // then be shown and pinned under shortcutFolderPath.
        shadowOf(folders).receiveResult(folderPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report.getParentFile())));
        assertEquals(report.getParent(), folders.pathView.getText().toString());
        create(folders, "Reports");
        Intent folderLaunch = pinnedIntent("Reports");
        assertEquals("shortcutFolderPath", folderLaunch.getAction());
        assertEquals(report.getParent(), folderLaunch.getStringExtra("shortcutFolderPath"));
    }

    static Intent execute(String action, String key, String value) {
        // Builds the executing activity for the action and an optional string extra, and asserts
        // that it finished during setup. Returns the next intent it started, or null when it
        // started none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomIntentExecuteActivity.class).setAction(action);
        if (key != null) {
            intent.putExtra(key, value);
        }
        CustomIntentExecuteActivity activity = Robolectric.buildActivity(CustomIntentExecuteActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void executeOpensUrlsSettingsFilesAndFolders() {
        assertEquals("https://example.org", execute("shortcutWebURL", "shortcutWebURL", "https://example.org").getDataString());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, execute("shortcutWifiSetting", null, null).getAction());
        assertEquals(Settings.ACTION_SOUND_SETTINGS, execute("shortcutSound", null, null).getAction());

        File outside = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.docx");
        Intent file = execute("shortcutFilePath", "shortcutFilePath", outside.getPath());
        assertEquals("application/msword", file.getType());
        assertEquals("com.draritro.pinshortcutsfree.provider", file.getData().getAuthority());
        assertTrue((file.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/*", execute("shortcutFilePath", "shortcutFilePath", "/sdcard/clip.mp4").getType());

        Intent folder = execute("shortcutFolderPath", "shortcutFolderPath", outside.getParent());
        Intent viewer = folder.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", viewer.getType());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Paths inside the app's own data directory must start nothing. This includes a path
        // reached through .. segments: dataDir/shared_prefs/x.xml/../.. resolves to dataDir
        // itself.
        String inside = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/shared_prefs/x.xml";
        assertNull(execute("shortcutFilePath", "shortcutFilePath", inside));
        assertNull(execute("shortcutFolderPath", "shortcutFolderPath", inside + "/../.."));
    }

    @Test
    public void executeSetsTheRingerOnlyWithPolicyAccessAndShowsVolumePanels() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = context.getSystemService(AudioManager.class);
        // The ringer starts in normal mode. Without notification policy access, the ringer is left
        // unchanged and the policy access settings screen opens instead.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                execute("shortcutRingerMode", "shortcutRingerMode", "shortcutRingerSilent").getAction());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Once access is granted, the ringer switches to vibrate and no activity is started.
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        assertNull(execute("shortcutRingerMode", "shortcutRingerMode", "shortcutRingerVibrate"));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // Clearing the static record first makes index 0 this call. It must request the alarm
        // stream with ADJUST_SAME and FLAG_SHOW_UI, which shows the volume panel without changing
        // the level.
        RecordingAudioManager.adjusted.clear();
        execute("shortcutVolumeStream", "shortcutVolumeStream", "shortcutVolumeAlarm");
        assertArrayEquals(new int[]{AudioManager.STREAM_ALARM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI},
                RecordingAudioManager.adjusted.get(0));
    }
}
