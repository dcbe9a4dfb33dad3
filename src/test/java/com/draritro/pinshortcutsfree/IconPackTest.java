/*
 * Checks IconPack against packs faked with IconPackResources. The tests cover how an app's icon is
 * chosen from appfilter mappings or a drawable named after its component, the fallback used when
 * the pack or the mapping is absent, and how iconback, iconmask, iconupon and scale are combined
 * into one icon. Native graphics mode lets pixels drawn by IconPack be read back and compared.
 */
package com.draritro.pinshortcutsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.icons.IconPack;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackTest {
    /**
     * ComponentName string form of the Main activity that launcherApp gives "com.b.notes", as the
     * appfilter component attribute writes it.
     */
    static final String NOTES = "ComponentInfo{com.b.notes/com.b.notes.Main}";

    /**
     * Bitmap registered nowhere, used as an input icon or as the fallback.
     */
    static Bitmap solid(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void mappingsComeFromAppfilterAndTheFirstWins() {
        Packages.launcherApp("com.b.notes", "Notes");
        // Two items map the same component; the test expects the first, "notes_icon", to be kept.
        IconPackResources res = IconPackResources.install("com.pack", "<resources>"
                + "<item component=\"" + NOTES + "\" drawable=\"notes_icon\"/>"
                + "<item component=\"" + NOTES + "\" drawable=\"other\"/></resources>");
        Bitmap notes = res.add("notes_icon", Color.GREEN, 8);
        IconPack pack = new IconPack(RuntimeEnvironment.getApplication(), "com.pack");
        assertTrue(pack.enabled);
        assertEquals("notes_icon", pack.componentToDrawable.get(NOTES));
        Bitmap fallback = solid(Color.BLACK, 8);
        // assertSame requires the very bitmap added to the pack, not a copy; an app with no
        // mapping gets the fallback object itself.
        assertSame(notes, pack.loadIcon("com.b.notes", fallback));
        assertSame(fallback, pack.loadIcon("com.missing", fallback));

        // A package that is not installed leaves the pack disabled, so even a mapped app gets the
        // fallback.
        IconPack notInstalled = new IconPack(RuntimeEnvironment.getApplication(), "com.nothing");
        assertFalse(notInstalled.enabled);
        assertSame(fallback, notInstalled.loadIcon("com.b.notes", fallback));
    }

    @Test
    public void unmappedAppsUseTheDrawableNamedAfterTheirComponent() {
        Packages.launcherApp("com.b.notes", "Notes");
        IconPackResources res = IconPackResources.install("com.pack", "<resources/>");
        // The expected name is "com.b.notes/com.b.notes.Main" lowercased with dots and the slash
        // turned into underscores.
        Bitmap named = res.add("com_b_notes_com_b_notes_main", Color.YELLOW, 8);
        IconPack pack = new IconPack(RuntimeEnvironment.getApplication(), "com.pack");
        assertSame(named, pack.loadIcon("com.b.notes", solid(Color.BLACK, 8)));
    }

    @Test
    public void composingDrawsOnABackgroundWithMaskOverlayAndScale() {
        // All four appfilter entries are present, so every composing step runs.
        IconPackResources res = IconPackResources.install("com.pack", "<resources>"
                + "<iconback img1=\"back\"/><iconmask img1=\"mask\"/><iconupon img1=\"upon\"/><scale factor=\"0.5\"/></resources>");
        res.add("back", Color.BLUE, 20);
        Bitmap mask = res.add("mask", Color.TRANSPARENT, 20);
        // Only column x = 0 of the mask is opaque; the asserts expect that column to come out
        // fully transparent.
        for (int y = 0; y < 20; y++) {
            mask.setPixel(0, y, Color.BLACK);
        }
        Bitmap upon = res.add("upon", Color.TRANSPARENT, 20);
        upon.setPixel(19, 19, Color.WHITE);
        IconPack pack = new IconPack(RuntimeEnvironment.getApplication(), "com.pack");
        assertEquals(0.5f, pack.scale, 0f);

        // The 20 px background sets the output size. With scale 0.5, the 40 px red icon must cover
        // the centre (10,10) but leave (2,2) blue. The mask clears x = 0, and the overlay pixel at
        // (19,19) stays white on top.
        Bitmap icon = pack.composeIcon(solid(Color.RED, 40));
        assertEquals(20, icon.getWidth());
        assertEquals(Color.RED, icon.getPixel(10, 10));
        assertEquals(Color.BLUE, icon.getPixel(2, 2));
        assertEquals(0, Color.alpha(icon.getPixel(0, 5)));
        assertEquals(Color.WHITE, icon.getPixel(19, 19));

        // A 4 px icon must still cover (9,9) but not (6,6), so it covers less area than the 40 px
        // one did.
        Bitmap small = pack.composeIcon(solid(Color.RED, 4));
        assertEquals(Color.RED, small.getPixel(9, 9));
        assertEquals(Color.BLUE, small.getPixel(6, 6));

        // With no icon at all, the background and mask are still applied.
        Bitmap none = pack.composeIcon(null);
        assertEquals(Color.BLUE, none.getPixel(10, 10));
        assertEquals(0, Color.alpha(none.getPixel(0, 5)));
    }

    @Test
    public void withoutBackgroundsTheIconIsReturnedAsGiven() {
        // Without an iconback the same Bitmap instance must come back, not a redrawn copy.
        IconPackResources.install("com.pack", "<resources/>");
        Bitmap icon = solid(Color.RED, 4);
        assertSame(icon, new IconPack(RuntimeEnvironment.getApplication(), "com.pack").composeIcon(icon));
    }
}
