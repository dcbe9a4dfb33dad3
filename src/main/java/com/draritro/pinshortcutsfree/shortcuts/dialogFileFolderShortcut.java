/*
 * Lets the user pick a file or a folder, turns the pick into a filesystem path, and pins a home
 * screen shortcut that opens that path through CustomIntentExecuteActivity. onCreate reads the
 * mode, binds the views and calls setupPicker, which either starts a picker or asks for
 * permission. The picker's result reaches onActivityResult, which stores the path in selectedPath
 * and shows it. A tap on the create view checks the name and the path, builds the launch intent,
 * then pins the shortcut or broadcasts it to the launcher, and closes the screen with the reverse
 * reveal animation.
 */
package com.draritro.pinshortcutsfree.shortcuts;

import shortcutcompat.PinShortcutHelper;
import shortcutcompat.ShortcutBuilder;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.draritro.pinshortcutsfree.R;
import com.google.android.material.textfield.TextInputEditText;

import utils.AppUtils;
import util.UriPaths;

import java.io.File;

import androidx.core.content.ContextCompat;

/**
 * 파일/폴더 바로가기 생성 화면
 */
public class dialogFileFolderShortcut extends Activity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult, and onActivityResult only handles results whose code
     * matches it.
     */
    public final int requestCode = 1;
    /**
     * Stays empty until a pick succeeds, and onClick refuses to create a shortcut while its length
     * is zero.
     */
    public String selectedPath = "";
    /**
     * Taken from the "fileshortcut" extra in onCreate. It decides the header, the icon, the kind
     * of picker, and the action and extra names the shortcut carries.
     */
    public boolean isFileShortcut = true;

    /**
     * Bound in onCreate before setupPicker runs, because setupPicker writes to headerView and
     * iconView.
     */
    public TextInputEditText nameInput;
    public ImageView iconView;
    public TextView pathView, headerView;

    /**
     * Fallback that maps a document URI path onto storage. For example,
     * "/document/primary:Download/a.pdf" becomes "/storage/primary/Download/a.pdf". The mapped
     * path is returned only if that file exists; otherwise the URI's raw path comes back
     * unchanged.
     */
    public static String resolveFilePath(Uri data) {
        String resolvedPath = data.getPath();
        try {
            String candidatePath;
            try {
                // 문서 경로를 저장소 경로로 바꿔서 실제 파일이 있는지 확인
                String path = data.getPath();
                if (path.contains("/document/"))
                    path = path.replace("/document/", "/storage/");
                // replace swaps every colon in the path, not just the first.
                if (path.contains(":"))
                    path = path.replace(":", "/");

                File file = new File(path);
                if (file.exists())
                    candidatePath = file.getPath();
                else
                    candidatePath = null;
            } catch (Exception e) {
                e.printStackTrace();
                candidatePath = null;
            }
            if (candidatePath != null)
                resolvedPath = candidatePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resolvedPath;
    }

    /**
     * @param shouldAnimateIn 애니메이션 상태
     */
    public final void animateTopView(boolean shouldAnimateIn) {
        View view = findViewById(R.id.viewTop);
        int cx = view.getWidth();
        int cy = view.getHeight();

        // The radius is the view's diagonal, so the circle covers the whole view. A 300 by 400
        // view gives 500.
        int finalRadius = (int) Math.hypot(cx, cy);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int x = location[0] + (view.getWidth() / 2);
        int y = location[1];

        // The view needs a measured size here; before layout its width and height are zero and the
        // radius would be zero. onCreate waits for layout for that reason.
        if (shouldAnimateIn) {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, 0f, finalRadius);
            view.setVisibility(View.VISIBLE);
            anim.setDuration(400);
            anim.start();
        } else {
            // When closing, finish runs only in onAnimationEnd. The activity stays open for the
            // 400 ms shrink and then hides the view and ends.
            Animator anim = ViewAnimationUtils.createCircularReveal(view, x, y, finalRadius, 0f);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                    finish();
                }
            });
            anim.setDuration(400);
            anim.start();
        }
    }

    /**
     * File mode opens ACTION_PICK for any type; folder mode opens the document tree picker.
     * Without permission, only the request is made, and the picker opens on a later call such as a
     * tap on imgChoosePicker.
     */
    public final void setupPicker() {
        if (isFileShortcut) {
            headerView.setText("File Shortcut");
            iconView.setImageResource(R.drawable.icn_file);
            boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                // has permissions
                Intent fileIntent = new Intent(Intent.ACTION_PICK);
                fileIntent.setType("*/*");

                startActivityForResult(Intent.createChooser(fileIntent, "select file"), requestCode);
            } else {
                // permissions required
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            }
        } else {
            headerView.setText("Folder Shortcut");
            iconView.setImageResource(R.drawable.icn_folder);
            boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
            // A folder shortcut opens Android's folder picker, or asks for permission if it is
            // missing.
            if (!hasPermission) {
                // permissions required
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            }
            else { // has permissions: the result comes back to onActivityResult with this.requestCode (1).
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), requestCode);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for this screen's own request, with data, changes selectedPath.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // First try: the URI path with "/root_path" removed. For example,
            // "/root_path/storage/emulated/0/a.txt" becomes "/storage/emulated/0/a.txt" and is
            // used directly if that file exists.
            String path = data.getData().getPath().replace("/root_path", "");
            File checkFile = new File(path);
            if (checkFile.exists()) {
                selectedPath = path;
                pathView.setText(path);
            } else {
                Uri resultUri = data.getData();
                String realPath = null;
                try {
                    // Second try: UriPaths.getPath. Its result is kept only if that file exists. A
                    // null result, a missing file or an exception all fall back to
                    // resolveFilePath.
                    realPath = UriPaths.getPath(this, resultUri);
                    if (null != realPath) {
                        File f = new File(realPath);
                        realPath = f.exists() ? f.getPath() : resolveFilePath(resultUri);
                    } else
                        realPath = resolveFilePath(resultUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    realPath = resolveFilePath(resultUri);
                }
                selectedPath = realPath;
                pathView.setText(selectedPath);
            }
        }
        // super is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewCreateShortcut:
                // The name is checked before the path, so with both empty only the name message
                // shows.
                if (nameInput.getText().length() == 0)
                    Toast.makeText(this, "Please give a name to shortcut.", Toast.LENGTH_LONG).show();
                else if (selectedPath.length() == 0)
                    Toast.makeText(this, isFileShortcut ? "Please choose the file first." : "Please choose the folder first.", Toast.LENGTH_LONG).show();
                else {
                    // The action and the extra key use the same string.
                    // CustomIntentExecuteActivity matches that action and reads the path from the
                    // extra of the same name.
                    Intent launchIntent = new Intent(this, CustomIntentExecuteActivity.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle extras = new Bundle();
                    Bitmap shortcutIconBitmap = null;
                    if (isFileShortcut) {
                        launchIntent.setAction("shortcutFilePath");
                        extras.putString("shortcutFilePath", selectedPath);
                        shortcutIconBitmap = AppUtils.getBitmapFromResource(this, R.drawable.icn_file);
                    } else {
                        launchIntent.setAction("shortcutFolderPath");
                        extras.putString("shortcutFolderPath", selectedPath);
                        shortcutIconBitmap = AppUtils.getBitmapFromResource(this, R.drawable.icn_folder);
                    }
                    launchIntent.putExtras(extras);

                    // 바로가기 생성 intent 만들고 실행 intent 넘기기
                    Intent shortcutIntent = new Intent();
                    // The legacy install payload is built on every run but sent only on the branch
                    // for releases before N_MR1.
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent); // 실행시 실행할 인텐트
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameInput.getText().toString()); // 아이콘 명

                    // Falls back to the launcher icon resource when no bitmap could be made from
                    // the drawable.
                    if (null != shortcutIconBitmap)
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIconBitmap);
                    else
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_launcher)); // Image
                    shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT"); // BROADCAST

                    // 고정 바로가기 요청 처리
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        if (PinShortcutHelper.isRequestPinSupported(this)) {
                            // 핀 항목으로 지정할 수 있을 때만 처리
                            String idNew = nameInput.getText().toString() + "_" + System.currentTimeMillis();
                            ShortcutBuilder shortcutInfo = new ShortcutBuilder();
                            shortcutInfo.context = this;
                            shortcutInfo.id = idNew;
                            shortcutInfo.shortLabel = nameInput.getText().toString();
                            shortcutInfo.longLabel = nameInput.getText().toString();
                            shortcutInfo.icon = IconCompat.createWithBitmap(shortcutIconBitmap);
                            shortcutInfo.intents = new Intent[]{launchIntent};
                            // The name check above already makes the label non-empty, and intents
                            // always holds one element here, so neither exception is reached from
                            // this path.
                            if (TextUtils.isEmpty(shortcutInfo.shortLabel)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            Intent[] intents = shortcutInfo.intents;
                            if (intents == null || intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                            PinShortcutHelper.requestPin(this, shortcutInfo);
                        } else
                            Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT).show();
                    }
                    else { // 기존 방식: 런처에 브로드캐스트
                        // AppUtils.removeShortcut receives the same intent and name just before
                        // the install broadcast is sent.
                        AppUtils.removeShortcut(getApplicationContext(), shortcutIntent, nameInput.getText().toString());
                        sendBroadcast(shortcutIntent);
                        Toast.makeText(this, "Shortcut created, please check on your home screen.", Toast.LENGTH_LONG).show();
                    }
                    // Runs after every branch, including the unsupported toast, so the screen
                    // always closes once the inputs are valid.
                    animateTopView(false);
                }
                break;
            case R.id.imgChoosePicker:
                setupPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shortcut_filefolder);

        // The reveal can only start once the view has a size. The listener removes itself so that
        // later layout changes do not replay the animation.
        findViewById(R.id.viewTop).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                animateTopView(true);
            }
        });

        setFinishOnTouchOutside(true); // 배경 터치 시 dismiss

        // Must be set before setupPicker at the end of onCreate, which reads it to choose the
        // picker.
        isFileShortcut = getIntent().getBooleanExtra("fileshortcut", true);
        findViewById(R.id.viewCreateShortcut).setOnClickListener(this);

        nameInput = findViewById(R.id.txtShortcutName);
        iconView = findViewById(R.id.imgAppIcon);
        pathView = findViewById(R.id.txtPath);
        headerView = findViewById(R.id.txtHeader);

        ImageView chooser = findViewById(R.id.imgChoosePicker);
        chooser.setOnClickListener(this);

        // The picker, or the permission request, opens as soon as the screen is created, without
        // waiting for a tap.
        setupPicker();
    }
}
