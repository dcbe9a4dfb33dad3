/*
 * Starts one activity under Robolectric and saves a picture of its window. The activity class and
 * its intent come from system properties. After setup, the main looper is drained for a while, and
 * then the decor view is drawn into a bitmap that is written as a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: the real AppSession, then MainActivity or the
 * activity named by -Dactivity, relative to the app's package or in full (with -Daction and -Dextras=key=value,key=value), and a PNG of its
 * window in target/. Run alone: mvn -q test -Dtest=StartApp [-Dactivity=AppActivity ...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        Class<?> named;
        try {
            // The app package is tried first. A full name such as a.b.C fails here and is then
            // loaded as written.
            named = Class.forName("com.draritro.pinshortcutsfree." + name);
        } catch (ClassNotFoundException e) {
            named = Class.forName(name);
        }
        // Throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = named.asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (!System.getProperty("action", "").isEmpty()) {
            intent.setAction(System.getProperty("action"));
        }
        // An unset property splits to one empty string, which has no '=', so no extra is added.
        // For "k=a=b", the key is "k" and the value is "a=b", because only the first '=' splits.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of idling and 50 ms sleeps, about one second in all, let main-thread
        // posts, such as the ad answers, and work posted from other threads run before the
        // capture.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window was never laid out and so has zero width or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream fails.
        File file = new File("target", "start-" + type.getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + type.getName() + ": " + file);
    }
}
