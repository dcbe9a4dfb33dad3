package com.draritro.pinshortcutsfree;

import android.graphics.Color;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import util.IconItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.IconGridAdapter;

/// <summary>
/// [F] 아이콘 선택 처리 [.]
/// </summary>
public final class IconPickerTask implements Runnable {

    /**
     * Parent load task; run() reads the activity it holds and shows the icon pack picker on it.
     */
    public final AppActivity.IconPackLoadTask owner;

    /// <summary>
    /// [F] 초기화 처리 [.]
    /// </summary>
    /// <param name="uOwner">부모</param>
    public IconPickerTask(AppActivity.IconPackLoadTask uOwner) {
        owner = uOwner;
    }

    /// <summary>
    /// [F] 실행 처리 [O]
    /// </summary>
    @Override
    public final void run() {
        final AppActivity activity = owner.activity;
        // 대상 배열
        int i;
        final HashMap<String, String> listS = AppSession.iconPack.componentToDrawable;
        final String[] keyS = new String[listS.size()];
        final int n = listS.size();
        final String[] valS = new String[n];
        i = 0;
        for (final HashMap.Entry<String, String> entry : listS.entrySet()) {
            keyS[i] = entry.getKey();
            valS[i] = entry.getValue();
            ++i;
        }
        final ArrayList<String> list1 = new ArrayList<>();
        // Every entry copied from the cache is checked, the last one too. Only
        // names that resolve to a drawable id above zero in the pack's resources are kept.
        for (i = 0; i < n; ++i) {
            if (null != valS[i] && valS[i].length() > 0 && AppSession.iconPack.resources.getIdentifier(valS[i], "drawable", AppSession.iconPack.packageName) > 0)
                list1.add(valS[i]);
        }
        final String[] icon_pack_valS = list1.toArray(new String[list1.size()]);
        final String package_name = activity.packageName;
        // Slot 0 holds the target app's package name, and pack icons follow from index 1. With 3
        // valid icons, descS has 4 entries: package name plus the 3 icons.
        final String[] descS = new String[icon_pack_valS.length + 1];
        for (i = 0; i < icon_pack_valS.length + 1; ++i) {
            if (0 == i) {
                descS[i] = package_name;
            }
            else {
                descS[i] = icon_pack_valS[i - 1];
            }
        }
        // icon pack 팝업
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final GridView grid = new GridView(activity);
        grid.setBackgroundColor(activity.getResources().getColor((R.color.colorPrimaryDark)));
        grid.setAdapter(new IconGridAdapter(activity, descS, activity.packageName));
        grid.setNumColumns(4);
        // 1 is the single-choice mode, so only one icon can be checked at a time.
        grid.setChoiceMode(1);
        // The click listener gets the same descS as the adapter, so a grid position maps to the
        // same entry in both.
        grid.setOnItemClickListener(new IconItemClickListener(activity, descS));
        builder.setView(grid);
        activity.dialog = builder.create();
        activity.dialog.show();
        // 아이콘팩 설정 여부에 따라서 아이콘 드로잉 처리됨
        if (AppSession.preferences.getString("iconpack", "").length() > 0) {
            activity.appIcon.setBackgroundColor(Color.TRANSPARENT);
            activity.appIcon.setImageBitmap(AppSession.iconPack.loadIcon(activity.packageName, AppSession.defaultIcon));
        }
        else
            activity.appIcon.setImageBitmap(AppSession.defaultIcon);
    }
}
