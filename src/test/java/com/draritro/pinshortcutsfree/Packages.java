/*
 * Registers fake installed apps in Robolectric's package manager, so package queries and intent
 * resolution made by the code under test find them. install adds a PackageInfo with its
 * ApplicationInfo, then an exported activity named pkg + ".Main" with one intent filter, and
 * returns that component. launcherApp is the MAIN plus LAUNCHER case.
 */
package com.draritro.pinshortcutsfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs packages into Robolectric's package manager for the tests. */
public final class Packages {
    static ShadowPackageManager manager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /** A package with one exported activity answering the action (and category, if any). */
    public static ComponentName install(String pkg, CharSequence label, String action, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Every package installed here reports version 2.5 and uses label as its non-localized
        // application label.
        info.versionName = "2.5";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        manager().installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // The component is registered first, so the fuller exported ActivityInfo and the intent
        // filter attach to an entry that already exists. That ActivityInfo shares the package's
        // ApplicationInfo.
        manager().addActivityIfNotPresent(component);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = component.getClassName();
        activity.exported = true;
        activity.applicationInfo = info.applicationInfo;
        manager().addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(action);
        // A null category gives a filter that matches on the action alone.
        if (category != null) {
            filter.addCategory(category);
        }
        manager().addIntentFilterForActivity(component, filter);
        return component;
    }

    public static ComponentName launcherApp(String pkg, CharSequence label) {
        return install(pkg, label, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }
}
