/*
 * Follows the seat selection flow from the splash screen onward. The splash leads to
 * SelectViewActivity2, whose seat tiles open SettingsActivity2 or the seat's controls depending on
 * whether the cache holds an entry under that seat's key. The settings rows open
 * BluetoothSearchActivity, which lists scanned devices and saves the tapped one as address*name
 * under the position's key. Tests create each activity directly with start(), feed scan results
 * through found(), and read what was saved through cache(). Each SEATS key serves as view tag,
 * cache key and obj extra at once, so every loop covers all six positions.
 */
package com.solvimex.minghua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvimex.minghua.BlePhone;
import com.solvimex.minghua.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch, seat selection, position settings and device search, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class SeatSelectionTest {
    /**
     * Each key is a tile tag on the selection screen, a row tag on the settings screen, a cache
     * key and an obj value.
     */
    private static final String[] SEATS = {"CHAIR", "LOVE_SEAT_LEFT", "LOVE_SEAT_RIGHT", "SOFA_LEFT", "SOFA_MID", "SOFA_RIGHT"};
    /**
     * Two devices, so the search list can hold more than one row.
     */
    private static final String A = "AA:BB:CC:DD:EE:01", B = "AA:BB:CC:DD:EE:02";

    private static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    /**
     * When obj is null the extra is left out entirely, so getStringExtra("obj") returns null in
     * the activity.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, String obj) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (obj != null) intent.putExtra("obj", obj);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Returns the tapped view so label() can read the row it belongs to.
     */
    private static View tap(Activity a, String tag) {
        View v = a.getWindow().getDecorView().findViewWithTag(tag);
        v.performClick();
        return v;
    }

    /** A position's row on the settings screen: the device name it shows. */
    private static String label(View row) {
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    /**
     * Consumes the next started intent, so a second call checks the one after it.
     */
    private static void opened(Activity from, Class<?> cls, String obj) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(obj, next.getStringExtra("obj"));
    }

    /**
     * Takes the first registered callback. The search screen registers one while resumed, as
     * searchScansOnlyWhileShown checks.
     */
    private static BluetoothAdapter.LeScanCallback scan(BluetoothAdapter adapter) {
        return shadowOf(adapter).getLeScanCallbacks().iterator().next();
    }

    /**
     * A null name leaves the device unnamed, and the list then shows N/A for it.
     */
    private static void found(BluetoothAdapter adapter, String mac, String name, int rssi) {
        if (name != null) shadowOf(adapter.getRemoteDevice(mac)).setName(name);
        scan(adapter).onLeScan(adapter.getRemoteDevice(mac), rssi, new byte[0]);
        BlePhone.idle();
    }

    /**
     * Each list child wraps an inner group whose first three TextViews hold RSSI, name and
     * address. They are joined with | so one comparison checks a whole row.
     */
    private static String row(ListView list, int i) {
        ViewGroup r = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
        return ((TextView) r.getChildAt(0)).getText() + "|" + ((TextView) r.getChildAt(1)).getText() + "|" + ((TextView) r.getChildAt(2)).getText();
    }

    /**
     * The list is the second child of the layout root. Measuring and laying it out at 1080 by 1920
     * makes the adapter's rows exist as children before they are read.
     */
    private static ListView list(Activity a) {
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void splashOpensSeatSelectionAfter500msAndFinishes() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        long t0 = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // setup() itself runs a few frames, moving the clock: count the 500 ms from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 499 - SystemClock.uptimeMillis()));
        // At 499 ms after creation, nothing has been started and the splash is still open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last millisecond starts seat selection with no obj and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        opened(splash, SelectViewActivity2.class, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everySeatGoesToSettingsUntilItHasADeviceThenToItsControls() throws Exception {
        BlePhone.on(true);
        Activity a = start(SelectViewActivity2.class, null).get();
        for (String seat : SEATS) {
            // A seat with no entry opens settings. After an entry is saved, the same tile opens
            // the controls with the seat key as obj.
            tap(a, seat);
            opened(a, SettingsActivity2.class, null);
            cache().put(seat, A + "*" + seat);
            tap(a, seat);
            opened(a, MainActivity2.class, seat);
        }
        // The settings tag opens SettingsActivity2 whatever entries exist.
        tap(a, "settings");
        opened(a, SettingsActivity2.class, null);
    }

    @Test
    public void withBluetoothOffASeatTapAsksToTurnItOnAndOpensNothingElse() throws Exception {
        BlePhone.on(false);
        cache().put("CHAIR", A + "*Chair 1");
        Activity a = start(SelectViewActivity2.class, null).get();
        // Creating the screen already asks to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // A request started for result is also recorded as a plain start, so this drops that copy
        // before the loop.
        shadowOf(a).getNextStartedActivity();
        for (String tag : new String[] {"CHAIR", "SOFA_LEFT"}) {
            tap(a, tag);
            IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
            // A seat with a device and one without both only repeat the enable request, and the
            // null check shows nothing else was opened.
            assertEquals(ask.intent, shadowOf(a).getNextStartedActivity());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void withoutBluetoothASeatTapSaysSoAndOpensNothing() throws Exception {
        BlePhone.on(true);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Activity a = start(SelectViewActivity2.class, null).get();
        tap(a, "CHAIR");
        assertEquals("error_bluetooth_not_supported", ShadowToast.getTextOfLatestToast());
        // With Bluetooth unsupported, a tap shows the toast and starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void everyPositionShowsItsOwnDeviceOnReturnAndSearchesForItself() throws Exception {
        BlePhone.on(true);
        ActivityController<SettingsActivity2> c = start(SettingsActivity2.class, null);
        for (String seat : SEATS) {
            // Each unassigned row reads No Device Selected and opens search with its own key as
            // obj.
            assertEquals("No Device Selected", label(tap(c.get(), seat)));
            opened(c.get(), BluetoothSearchActivity.class, seat);
            cache().put(seat, A + "*" + seat + " dev");
        }
        // Rows show the new names only after pause and resume, as on return from search.
        c.pause().resume();
        for (String seat : SEATS) {
            assertEquals(seat + " dev", label(c.get().getWindow().getDecorView().findViewWithTag(seat)));
        }
    }

    @Test
    public void searchListsEachDeviceOnceAndATapSavesItForThePosition() throws Exception {
        BluetoothAdapter adapter = BlePhone.on(true);
        Activity a = start(BluetoothSearchActivity.class, "SOFA_MID").get();
        // A is reported twice. The list keeps a single row for it with the newer RSSI, -50, and
        // that row stays first.
        found(adapter, A, "Sofa", -60);
        found(adapter, B, null, -70);
        found(adapter, A, "Sofa", -50);
        ListView list = list(a);
        assertEquals(2, list.getChildCount());
        assertEquals("-50|Sofa|" + A, row(list, 0));
        assertEquals("-70|N/A|" + B, row(list, 1));
        // Clicking row 0 saves address*name under SOFA_MID and closes search.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(A + "*Sofa", cache().getAsString("SOFA_MID"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachPositionSavesTheTappedDeviceUnderItsOwnKey() throws Exception {
        for (String seat : SEATS) {
            // Each pass turns Bluetooth on again and destroys its search screen at the end, so the
            // next pass reads only its own scan callback.
            BluetoothAdapter adapter = BlePhone.on(true);
            ActivityController<BluetoothSearchActivity> c = start(BluetoothSearchActivity.class, seat);
            found(adapter, B, seat + " dev", -40);
            ListView list = list(c.get());
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals(B + "*" + seat + " dev", cache().getAsString(seat));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void searchScansOnlyWhileShown() throws Exception {
        BluetoothAdapter adapter = BlePhone.on(true);
        ActivityController<BluetoothSearchActivity> c = start(BluetoothSearchActivity.class, "CHAIR");
        // One callback while resumed, none while paused, and one again after resuming.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        c.pause();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        c.resume();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void withBluetoothOffSearchAsksRefusedClosesAllowedScans() throws Exception {
        BluetoothAdapter adapter = BlePhone.on(false);
        // A refusal finishes the screen; acceptance, with the adapter now on, starts a scan.
        // Before the answer, no scan runs in either case.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            Activity a = start(BluetoothSearchActivity.class, "CHAIR").get();
            IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
            assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
            // The adapter state is set before the result arrives, so the OK path finds Bluetooth
            // on.
            shadowOf(adapter).setEnabled(result == Activity.RESULT_OK);
            shadowOf(a).receiveResult(ask.intent, result, null);
            assertEquals(result == Activity.RESULT_CANCELED, a.isFinishing());
            assertEquals(result == Activity.RESULT_OK, !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        }
    }
}
