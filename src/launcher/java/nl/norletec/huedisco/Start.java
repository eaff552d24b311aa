/*
 * Drives the app end to end on the JVM. It starts a BridgeEmulator, publishes its address through
 * the hue.bridge.address system property, then walks from screen to screen under Robolectric. Each
 * pass builds the activity named by the current intent, runs the main looper for about five
 * seconds, and prints every visible non-empty TextView in its view tree. It then takes the next
 * started activity as the next intent. The walk ends when no activity was started or after ten
 * screens, and the emulator is stopped after the loop.
 */
package nl.norletec.huedisco;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.emulator.BridgeEmulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part and no more. Starts the bridge stand-in, points the SDK's bridge
 * address setting at it, launches the manifest's launcher activity under Robolectric, lets the main
 * looper run, and prints what each screen shown displays. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from the bridge.port system property and defaults to 0 when the property
        // is unset.
        BridgeEmulator bridge = new BridgeEmulator().start(Integer.getInteger("bridge.port", 0));
        // The property is set before the launcher activity is built, so code that reads it during
        // activity setup sees the emulator.
        System.setProperty("hue.bridge.address", bridge.getAddress());
        System.out.println("Bridge stand-in at " + bridge.getAddress());
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cap of 10 screens bounds the walk if screens keep starting one another.
        for (int screens = 0; next != null && screens < 10; screens++) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Fifty rounds of a 100 ms real sleep plus 100 ms of looper time give about 5 s of
            // wall clock. That lets replies from the emulator arrive on other threads and lets the
            // main looper run the work they post.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("== " + screen.getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
            // Takes the intent of the activity started since the last call; null ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        bridge.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // The walk is depth-first, so a parent's text prints before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
