/*
 * Robolectric run with BLE reported and Bluetooth enabled. It finds each launcher activity of the
 * app's package and builds it through setup, then lets the main looper run 500 ms of posted work.
 * It follows one activity started next, at most, and prints the launched class name, the class
 * shown and the visible non-empty texts of its window. Nothing is asserted; the printout is the
 * result.
 */
package com.solvimex.minghua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of starting the app (README: the start command): a phone with BLE and Bluetooth
 * on launches each LAUNCHER entry of the manifest, runs what it posts, starts the screen that it
 * asks for and prints the screen that shows with its texts. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity shown = launch(launch);
            // Moving the looper clock on by 500 ms runs delayed posts as well as immediate ones; a
            // screen started later than that is not followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // Only one hop is followed; if this second screen starts yet another, the printout
                // still names the second.
                shown = launch(next);
            }
            StringBuilder texts = new StringBuilder();
            collect(shown.getWindow().getDecorView(), texts);
            System.out.println(info.activityInfo.name + " -> " + shown.getClass().getSimpleName() + ":" + texts);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component class is loaded by name and must be an Activity, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void collect(View v, StringBuilder out) {
        // Depth-first walk from the decor view that appends each text as " [text]". Only a view's
        // own visibility is checked, so a visible text inside a hidden parent is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
