/*
 * Drives the mode-selection screen, the device settings screen, the device search list and the tab
 * activity under Robolectric. The tests check which activity each tap starts, which obj extra it
 * carries, and which toast or GATT write follows. Each test begins with phone(), which keeps the
 * adapter that BlePhone.on(true) returns. Tests that need a remembered device call save() first,
 * because the connect paths read that cache entry. follow() checks a started intent and then
 * builds the next activity from it, so one test can walk a chain of screens. BlePhone.idle() is
 * called before checking toasts or lists that come from callbacks.
 */
package com.solvimex.minghua.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvimex.minghua.BlePhone;
import com.solvimex.minghua.listener.MyTouchListener;
import com.solvimex.minghua.utils.ACache;
import com.vise.baseble.utils.HexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Mode selection, the main tabs' BLE link, device settings and the touch listener: the mode screens reached from the second launcher entry. */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {
    /**
     * The address every test here saves, scans or connects to. SeatControlTest uses a different
     * one, ending in 01 rather than 02.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:02";
    /**
     * Set before each test so a test can reach its shadow to feed scan results, switch it on or
     * off, or fetch the GATT objects opened to MAC.
     */
    private BluetoothAdapter adapter;

    /**
     * Runs before every test, so each one starts with Bluetooth reported as on.
     */
    @Before
    public void phone() throws Exception {
        adapter = BlePhone.on(true);
    }

    /**
     * Stores the address under the key for the last connected device. Without it, the connect
     * button and tab startup have nothing to connect to, as
     * withoutASavedDeviceConnectAndDisconnectDoNothing shows.
     */
    private static void save(String address) {
        ACache.get(RuntimeEnvironment.getApplication()).put("last_connected_address", address);
    }

    /**
     * Collects every view under the decor whose text contains the given string, ignoring case. An
     * empty list means nothing shows it, which is how a test checks that a device name is absent.
     */
    private static ArrayList<View> shown(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * Takes the first match only. When nothing shows the text, get(0) throws
     * IndexOutOfBoundsException, so a missing button fails the test at the lookup.
     */
    private static View find(Activity a, String text) {
        return shown(a, text).get(0);
    }

    /**
     * getNextStartedActivity consumes the intent, so each call looks at the next one. The expected
     * obj is null when no extra was put. The new activity is built from the same intent, so it
     * receives the extras the caller sent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls, String obj) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        assertEquals(obj, next.getStringExtra("obj"));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Opens the tabs in mode 2 and runs queued work, so the connection the tabs start from the
     * saved address already exists before a test looks up its GATT.
     */
    private static MainActivity mainTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("obj", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BlePhone.idle();
        return main;
    }

    @Test
    public void aDeviceChosenInSettingsDrivesTheModeScreens() {
        // m2Tile leads to device settings rather than to the tabs; m3Tile, further down, opens the
        // tabs with obj 3.
        SelectViewActivity modes = Robolectric.buildActivity(SelectViewActivity.class).setup().get();
        modes.getWindow().getDecorView().findViewWithTag("m2Tile").performClick();
        Intent toSettings = shadowOf(modes).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup();
        View root = settings.get().getWindow().getDecorView();
        // count() finds four ToggleButtons anywhere under the settings decor.
        assertEquals(4, count(root));
        assertEquals(0, shown(settings.get(), "Sofa 7").size());

        root.findViewWithTag("selectedLayout").performClick();
        BluetoothSearchActivity search = follow(settings.get(), BluetoothSearchActivity.class, null);
        // The device is named before the scan reports it, so its row shows Sofa 7 and find() can
        // locate that row.
        shadowOf(adapter.getRemoteDevice(MAC)).setName("Sofa 7");
        // Reports MAC through the single registered LE scan callback, with RSSI -40 and empty scan
        // data.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(MAC), -40, new byte[0]);
        BlePhone.idle();
        // The name's TextView sits three levels below the ListView, so three getParent() calls
        // reach the list. This breaks if the row layout's nesting changes.
        ListView list = (ListView) find(search, "Sofa 7").getParent().getParent().getParent();
        // Clicking position 0 picks the only listed device, and the search screen finishes.
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // The chosen name appears only after settings goes through pause and resume, as it does on
        // return from search.
        settings.pause().resume();
        assertEquals(1, shown(settings.get(), "Sofa 7").size());
        root.findViewWithTag("MenueIcon").performClick();
        assertTrue(settings.get().isFinishing());

        // Nothing in this test calls save(), so the address the tabs connect to here must come
        // from the choice made in settings.
        modes.getWindow().getDecorView().findViewWithTag("m3Tile").performClick();
        follow(modes, MainActivity.class, "3");
        BlePhone.idle();
        BlePhone.connect(MAC);
        assertEquals("connected_success", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts ToggleButtons depth-first. A ToggleButton is not a ViewGroup, so the recursion stops
     * at it.
     */
    private static int count(View v) {
        int n = v instanceof ToggleButton ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void connectWritesTheRealTimeCommandLogsNotificationsAndDisconnectCloses() {
        save(MAC);
        SelectViewActivity modes = Robolectric.buildActivity(SelectViewActivity.class).setup().get();
        // btn_connect is found by its text, so the button has to show exactly that label.
        find(modes, "btn_connect").performClick();
        BluetoothGatt gatt = BlePhone.connect(MAC);
        // The first write after the link comes up must be this exact eight-byte packet.
        assertArrayEquals(HexUtil.decodeHex("A5C7110000000082".toCharArray()), shadowOf(gatt).getLatestWrittenBytes());

        // Sets a two-byte value on the notify characteristic of the first service, then fires the
        // change callback on that GATT.
        BluetoothGattCharacteristic notify = gatt.getServices().get(0).getCharacteristic(BlePhone.NOTIFY);
        notify.setValue(new byte[] {0x01, (byte) 0xAB});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        BlePhone.idle();
        // The value is logged as hex under this tag. The text is lower-cased before comparing, so
        // 01 AB compares as 01ab whatever case the log uses.
        assertEquals("01ab", ShadowLog.getLogsForTag("ssss ==========").get(0).msg.toLowerCase());

        find(modes, "btn_disconnect").performClick();
        // Disconnect must close the GATT, not just drop the link.
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void mainTabsConnectToTheLastDeviceAndTellOfADrop() {
        save(MAC);
        mainTabs();
        BluetoothGatt gatt = BlePhone.connect(MAC);
        assertEquals("connected_success", ShadowToast.getTextOfLatestToast());

        // A drop after a successful connect is answered with the disconnect toast.
        shadowOf(gatt).notifyDisconnection(MAC);
        BlePhone.idle();
        assertEquals("disconnect", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedConnectionAttemptAsksForABluetoothReboot() {
        save(MAC);
        mainTabs();
        // Index 0 is the GATT the tabs opened at startup, before any connection completed.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // Status 133 arrives with STATE_DISCONNECTED, and the tabs answer with the reboot request.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        BlePhone.idle();
        assertEquals("please_reboot_bt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withBluetoothOffTheTabsAskToTurnItOnThenConnect() {
        save(MAC);
        shadowOf(adapter).setEnabled(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("obj", "2")).setup();
        // With the adapter off, startup asks the system to enable Bluetooth and shows a toast.
        Intent ask = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertEquals("please_activate_bt", ShadowToast.getTextOfLatestToast());

        // Refusing the request shows the Chinese refusal toast and starts no connection.
        shadowOf(c.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("不打开蓝牙无法使用该产品！", ShadowToast.getTextOfLatestToast());

        // The adapter is switched on before the OK result arrives, so the tabs can connect once it
        // does.
        shadowOf(adapter).setEnabled(true);
        shadowOf(c.get()).receiveResult(ask, Activity.RESULT_OK, null);
        BlePhone.idle();
        BlePhone.connect(MAC);
        assertEquals("connected_success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutASavedDeviceConnectAndDisconnectDoNothing() {
        SelectViewActivity modes = Robolectric.buildActivity(SelectViewActivity.class).setup().get();
        find(modes, "btn_connect").performClick();
        find(modes, "btn_disconnect").performClick();
        // No GATT was ever opened to MAC, because neither button had an address to use.
        assertTrue(shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());
    }

    @Test
    public void withoutBluetoothTheTabsOpenAndSaySo() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("obj", "2")).setup();
        assertEquals("error_bluetooth_not_supported", ShadowToast.getTextOfLatestToast());
        // Takes the tabs through the rest of their lifecycle, so teardown also has to run without
        // an adapter.
        c.pause().stop().destroy();
    }

    @Test
    public void aPressOnAViewWithMyTouchListenerReconnectsUnlessDiscovering() {
        save(MAC);
        MainActivity main = mainTabs();
        BluetoothGatt gatt = BlePhone.connect(MAC);
        shadowOf(gatt).notifyDisconnection(MAC);
        BlePhone.idle();
        // A plain view with only the listener attached, so nothing but MyTouchListener reacts to
        // the press.
        View button = new View(main);
        button.setOnTouchListener(new MyTouchListener(main));

        // While the flag is set, a press starts nothing, so the last toast is still disconnect.
        main.getmBluetoothLeService().isDiscoverying = true;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        BlePhone.idle();
        assertEquals("disconnect", ShadowToast.getTextOfLatestToast());

        main.getmBluetoothLeService().isDiscoverying = false;
        // With the flag cleared, the press shows noDevice at once and reconnects to the saved
        // address once queued work runs.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("noDevice", ShadowToast.getTextOfLatestToast());
        BlePhone.idle();
        assertEquals("connected_success", ShadowToast.getTextOfLatestToast());
    }
}
