/*
 * Fakes an icon pack's Resources for Robolectric. install registers a launchable package that
 * answers the "org.adw.launcher.THEMES" intent and maps its package name to this object in the
 * shadow package manager, so code that loads that package's resources gets this object. Ids are
 * synthetic: 1 is the appfilter XML, drawables get 2, 3, … in the order add was called, and 0
 * means not found. getXml parses the appfilter string again on each call.
 */
package com.draritro.pinshortcutsfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** The resources of an installed icon pack: an xml/appfilter and named bitmap drawables. */
public final class IconPackResources extends Resources {
    /**
     * Null means the pack has no xml/appfilter, so its lookup returns 0.
     */
    final String appfilter;
    final List<String> names = new ArrayList<>();
    final List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * The application's assets, metrics and configuration let the base class be built; lookups
     * that matter are overridden below.
     */
    IconPackResources(String appfilter) {
        super(RuntimeEnvironment.getApplication().getAssets(), RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration());
        this.appfilter = appfilter;
    }

    /** Installs a launchable icon pack package with these resources. */
    public static IconPackResources install(String pkg, String appfilter) {
        ComponentName pack = Packages.launcherApp(pkg, "Pack " + pkg);
        Packages.manager().addIntentFilterForActivity(pack, new IntentFilter("org.adw.launcher.THEMES"));
        IconPackResources resources = new IconPackResources(appfilter);
        ShadowPackageManager.resources.put(pkg, resources);
        return resources;
    }

    /**
     * The name's position in names sets its id, so the first added drawable gets id 2.
     */
    public Bitmap add(String name, int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        names.add(name);
        bitmaps.add(bitmap);
        return bitmap;
    }

    @Override
    public int getIdentifier(String name, String type, String pkg) {
        if (type.equals("xml")) {
            return appfilter != null && name.equals("appfilter") ? 1 : 0;
        }
        // indexOf gives -1 for an unknown name, so -1 + 2 = 1 fails the "> 1" test and 0 comes
        // back. With a repeated name the earliest entry wins. The second added name has index 1
        // and id 3.
        return names.indexOf(name) + 2 > 1 ? names.indexOf(name) + 2 : 0;
    }

    @Override
    public Drawable getDrawable(int id) {
        // Only ids from getIdentifier of 2 or more map to bitmaps; id 2 reads bitmaps.get(0).
        return new BitmapDrawable(this, bitmaps.get(id - 2));
    }

    @Override
    public XmlResourceParser getXml(int id) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(appfilter));
            // Each call is forwarded to the XmlPullParser method with the same name and parameter
            // types. A method that XmlPullParser lacks fails on lookup.
            return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XmlResourceParser.class},
                    (proxy, method, args) -> XmlPullParser.class.getMethod(method.getName(), method.getParameterTypes()).invoke(parser, args));
        } catch (Exception e) {
            // Wraps checked parser errors, since the override cannot declare them.
            throw new IllegalStateException(e);
        }
    }
}
