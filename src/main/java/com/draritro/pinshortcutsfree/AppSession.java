/*
 * Application subclass that fills static fields when the process starts: the application context,
 * package manager and default shared preferences, then this instance, its cache and an icon pack.
 * Other code reads these static fields, so they are set in onCreate before any activity runs.
 */
package com.draritro.pinshortcutsfree;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.icons.IconPack;
import storage.AppCache;

public class AppSession extends Application {

    public static SharedPreferences preferences;
    public static MainActivity mainActivity;
    public static PackageManager packageManager;
    public static Context appContext;
    public static IconPack iconPack;
    public static Bitmap defaultIcon;
    public static AppSession instance;
    public AppCache cache;

    @Override public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppSession.packageManager = appContext.getPackageManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        instance = this;
        cache = new AppCache(this);

        // The icon pack is chosen by the saved "iconpack" preference, with an empty string when
        // the key is absent; preferences must be loaded before this line.
        iconPack = new IconPack(appContext, preferences.getString("iconpack", ""));
    }

}
