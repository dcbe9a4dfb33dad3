package com.draritro.pinshortcutsfree.shortcuts;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.draritro.pinshortcutsfree.R;

import java.io.File;
import java.io.IOException;

/**
 * 지정된 동작에 대해서 시스템 설정 화면을 띄우는 동작의 화면 처리
 */
public class CustomIntentExecuteActivity extends Activity {
    /**
     * @param savedInstanceState 번들 데이터
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);                  // 타이틀바 제거
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // full screen
        setContentView(R.layout.intent_execute_activity);

        // 지정 동작별로 분기처리
        if (getIntent().getAction().equals("shortcutWebURL")) {         // 웹주소
            // open web
            String url = getIntent().getStringExtra("shortcutWebURL");
            Intent showWebsite = new Intent(Intent.ACTION_VIEW);
            showWebsite.setData(Uri.parse(url));
            startActivity(showWebsite);
            finish();
        } else if (isAction("shortcutWifiSetting"))                  // (wifi 설정)
            openSettings(Settings.ACTION_WIFI_SETTINGS);                 // 설정 띄우기
        else if (isAction("shortcutBluetoothSetting"))               // (블루투스 설정)
            openSettings(Settings.ACTION_BLUETOOTH_SETTINGS);            // 설정 띄우기
        else if (isAction("shortcutDisplaySetting"))                 // (화면표시/밝기 설정)
            openSettings(Settings.ACTION_DISPLAY_SETTINGS);              // 설정 띄우기
        else if (isAction("shortcutBatterySaver"))                   // (절전 설정)
            openSettings(Settings.ACTION_BATTERY_SAVER_SETTINGS);        // 설정 띄우기
        else if (isAction("shortcutManageApps"))                     // (앱 및 알림 설정)
            openSettings(Settings.ACTION_APPLICATION_SETTINGS);          // 설정 띄우기
        else if (isAction("shortcutAPNSetting"))                     // (APN 설정)
            openSettings(Settings.ACTION_APN_SETTINGS);                  // 설정 띄우기
        else if (isAction("shortcutNFCSetting"))                     // (NFC 설정)
            openSettings(Settings.ACTION_NFC_SETTINGS);                  // 설정 띄우기
        else if (isAction("shortcutInternalStorageSetting"))         // (내부 저장 공간 정보)
            openSettings(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);     // 설정 띄우기
        else if (isAction("shortcutAccessibility"))                  // (접근성 설정)
            openSettings(Settings.ACTION_ACCESSIBILITY_SETTINGS);        // 설정 띄우기
        else if (isAction("shortcutAirplaneMode"))                   // (비행기 모드 설정)
            openSettings(Settings.ACTION_AIRPLANE_MODE_SETTINGS);        // 설정 띄우기
        else if (isAction("shortcutNotification"))                   // (앱 알림 설정)
            openSettings(Settings.ACTION_APP_NOTIFICATION_SETTINGS);     // 설정 띄우기
        else if (isAction("shortcutBiomatric"))                      // (생체인식 및 보안 설정)
            openSettings(Settings.ACTION_SECURITY_SETTINGS);             // 설정 띄우기
        else if (isAction("shortcutDateTime"))                       // (날짜/시간 설정)
            openSettings(Settings.ACTION_DATE_SETTINGS);                 // 설정 띄우기
        else if (isAction("shortcutDeviceInfo"))                     // (휴대전화 정보)
            openSettings(Settings.ACTION_DEVICE_INFO_SETTINGS);          // 설정 띄우기
        else if (isAction("shortcutDream"))                          // (잠금 화면 설정)
            openSettings(Settings.ACTION_DREAM_SETTINGS);                // 설정 띄우기
        else if (isAction("shortcutKeyboard"))                       // (키보드 설정)
            openSettings(Settings.ACTION_HARD_KEYBOARD_SETTINGS);        // 설정 띄우기
        else if (isAction("shortcutLocation"))                       // (위치 설정)
            openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS);      // 설정 띄우기
        else if (isAction("shortcutOverlay"))                        // (오버레이 권한 설정)
            openSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);     // 설정 띄우기
        else if (isAction("shortcutPrint"))                          // (기본 프린트 서비스 설정)
            openSettings(Settings.ACTION_PRINT_SETTINGS);                // 설정 띄우기
        else if (isAction("shortcutSound"))                          // (소리 설정)
            openSettings(Settings.ACTION_SOUND_SETTINGS);                // 설정 띄우기
        else if (isAction("shortcutFolderPath")) {                   // (folder)
            // open folder
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // As for files, the app chosen to view the folder gets read access to its content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String path = getIntent().getStringExtra("shortcutFolderPath");
            File dir = new File(path);
            // Paths inside this app's own data directory are refused, and the activity closes
            // without opening anything.
            if (isInsideAppData(dir)) {
                finish();
                return;
            }
            intent.setDataAndType(FileProvider.getUriForFile(CustomIntentExecuteActivity.this, "com.draritro.pinshortcutsfree.provider", dir), "*/*");
            startActivity(Intent.createChooser(intent, "Open folder"));
            finish();
        } else if (isAction("shortcutFilePath")) {                   // (file)
            // open file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Read permission on the content URI is granted to whichever app handles the view
            // intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String path = getIntent().getStringExtra("shortcutFilePath");
            File file = new File(path);
            // Same data directory check as for folders, done before any URI is made.
            if (isInsideAppData(file)) {
                finish();
                return;
            }
            Uri _uri = FileProvider.getUriForFile(CustomIntentExecuteActivity.this, "com.draritro.pinshortcutsfree.provider", file);
            // The type is told from the file's own name, so folder names on the path take no part.
            path = file.getName();
            // Matching uses contains, not endsWith, so checks run in order and the first hit wins.
            // For example, "a.docx" matches ".doc", and "notes.pdf.txt" is sent as
            // application/pdf.
            if (path.toString().contains(".doc") || path.contains(".docx")) {
                // docs
                intent.setDataAndType(_uri, "application/msword");
            } else if (path.contains(".pdf")) {
                // pdf
                intent.setDataAndType(_uri, "application/pdf");
            } else if (path.contains(".ppt") || path.contains(".pptx")) {
                // pptx
                intent.setDataAndType(_uri, "application/vnd.ms-powerpoint");
            } else if (path.contains(".xls") || path.contains(".xlsx")) {
                // xlsx
                intent.setDataAndType(_uri, "application/vnd.ms-excel");
            } else if (path.contains(".zip") || path.contains(".rar")) {
                // zip rar
                intent.setDataAndType(_uri, "application/zip");
            } else if (path.contains(".rtf")) {
                // rtf
                intent.setDataAndType(_uri, "application/rtf");
            } else if (path.contains(".wav") || path.contains(".mp3")) {
                // audio
                intent.setDataAndType(_uri, "audio/x-wav");
            } else if (path.contains(".gif")) {
                // gif
                intent.setDataAndType(_uri, "image/gif");
            } else if (path.contains(".jpg") || path.contains(".jpeg") || path.contains(".png")) {
                // jpg
                intent.setDataAndType(_uri, "image/jpeg");
            } else if (path.contains(".txt")) {
                // txt
                intent.setDataAndType(_uri, "text/plain");
            } else if (path.contains(".3gp") || path.contains(".mpg") || path.contains(".mpeg") || path.contains(".mpe") || path.contains(".mp4") || path.contains(".avi")) {
                // Video files
                intent.setDataAndType(_uri, "video/*");
            } else {
                // No known extension matched, so any viewer may be offered.
                intent.setDataAndType(_uri, "*/*");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (getIntent().getAction().equals("shortcutRingerMode")) {              // (벨소리, 진동, 무음)
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android M, changing the ringer mode needs Do Not Disturb access. Without it,
            // the access screen is opened and the mode is left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
                /**
                 * 함수 설명
                 * 用来请求打开Do Not Disturb权限的系统界面
                 */
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
            } else {
                // Names are compared ignoring case. An unmatched value changes nothing, but a
                // missing extra would throw here.
                String ringerMode = getIntent().getStringExtra("shortcutRingerMode");
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // 모드 설정
                if (ringerMode.equalsIgnoreCase("shortcutRingerNormal")) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (ringerMode.equalsIgnoreCase("shortcutRingerSilent")) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else if (ringerMode.equalsIgnoreCase("shortcutRingerVibrate")) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            }
            finish();
        } else if (getIntent().getAction().equals("shortcutVolumeStream")) {        // (통화/미디어/알림/알람/시스템 볼륨 조절)
            // vol manager
            String vol_stream = getIntent().getStringExtra("shortcutVolumeStream");
            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (vol_stream.equalsIgnoreCase("shortcutVolumeMedia")) {   // media
                // ADJUST_SAME with FLAG_SHOW_UI leaves the level unchanged and only shows the
                // system volume panel for that stream.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            } else if (vol_stream.equalsIgnoreCase("shortcutVolumeRing")) {         // ring
                audio.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            } else if (vol_stream.equalsIgnoreCase("shortcutVolumeNotification")) { // notify
                audio.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            } else if (vol_stream.equalsIgnoreCase("shortcutVolumeAlarm")) {       // 기상 알람
                audio.adjustStreamVolume(AudioManager.STREAM_ALARM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            } else if (vol_stream.equalsIgnoreCase("shortcutVolumeInCall")) {      // 통화
                audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            } else if (vol_stream.equalsIgnoreCase("shortcutVolumeSystem")) {       // 시스템
                audio.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
            }
            // Each branch finishes the activity itself, the settings branches through openSettings.
            finish();
        }
    }

    /**
     * @param key 바로가기 키
     * @return 인텐트의 동작이 키와 같으면 true
     */
    private boolean isAction(String key) {
        return key.equals(getIntent().getAction());
    }

    /**
     * @param action 띄울 설정 화면의 동작
     */
    private void openSettings(String action) {
        startActivity(new Intent(action));
        finish();
    }

    /**
     * @param file 대상 파일
     * @return 앱 전용 데이터 폴더 안에 있으면 true
     */
    private boolean isInsideAppData(File file) {
        try {
            // Both paths are made canonical, so ".." parts and symlinks cannot slip past the
            // prefix check.
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so that a sibling such as "<dataDir>x" is not treated as
            // inside the data directory.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If the paths cannot be resolved, the file is treated as inside, so the caller
            // refuses it.
            return true;
        }
    }
}
