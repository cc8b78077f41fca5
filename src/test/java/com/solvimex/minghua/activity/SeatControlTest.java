/*
 * Checks the seat control screen that MainActivity2 shows for a seat whose cache entry holds a
 * device address and a display name joined by *. The tests cover what the screen connects to,
 * which eight-byte packet each button writes, how holding a button repeats that write, and how
 * release, cancel or a dropped link ends it. start() stores the CHAIR entry and opens the screen
 * with obj CHAIR before each test, so a connection attempt to MAC is already open. Tests complete
 * that attempt with BlePhone.connect(MAC), which gives back the GATT whose writes they inspect.
 * touch() dispatches one event and then runs pending work, so a write lands before the assertion.
 */
package com.solvimex.minghua.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solvimex.minghua.BlePhone;
import com.solvimex.minghua.R.R;
import com.solvimex.minghua.utils.ACache;
import com.vise.baseble.utils.HexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

/** The seat control screen, as SelectViewActivity2 opens it for a seat with a saved device. */
@RunWith(RobolectricTestRunner.class)
public class SeatControlTest {
    /**
     * The address saved for CHAIR, and the one every connect and disconnect in these tests names.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Kept so tests can drive pause, stop and destroy themselves.
     */
    private ActivityController<MainActivity2> controller;
    private MainActivity2 activity;

    @Before
    public void start() throws Exception {
        BlePhone.on(true);
        // The entry is the address, a star, then the name shown on screen, so Chair 1 appears as
        // the title.
        ACache.get(RuntimeEnvironment.getApplication()).put("CHAIR", MAC + "*Chair 1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("obj", "CHAIR");
        controller = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        activity = controller.get();
    }

    private View view(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * Returns the third child of the layout root, whose background becomes a GifDrawable while a
     * button is held. The lookup depends on child order in the layout.
     */
    private View motion() {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(2);
    }

    /**
     * Sends one event at (0, 0) with down and event time 0, then runs queued work so any write the
     * touch posts has happened.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        BlePhone.idle();
    }

    /**
     * The last bytes written through this GATT, or null if nothing was written.
     */
    private static byte[] written(BluetoothGatt gatt) {
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /**
     * Empties the write characteristic's value, so the check after 100 ms sees a packet the repeat
     * set again.
     */
    private static void forget(BluetoothGatt gatt) {
        gatt.getService(gatt.getServices().get(0).getUuid()).getCharacteristic(BlePhone.WRITE).setValue(new byte[0]);
    }

    @Test
    public void holdingAButtonMovesTheSeatEvery100msUntilReleased() {
        // The name after the star is shown in the TextView next to the motion view.
        assertEquals("Chair 1", ((android.widget.TextView) ((ViewGroup) motion().getParent()).getChildAt(1)).getText().toString());
        BluetoothGatt gatt = BlePhone.connect(MAC);
        // This screen's success toast differs from the tabs' connected_success.
        assertEquals("connect success", ShadowToast.getTextOfLatestToast());

        touch(view("btn_seat_back_up"), MotionEvent.ACTION_DOWN);
        // Pressing writes key code 04 in byte 6 at once.
        assertArrayEquals(HexUtil.decodeHex("E5FE160000000402".toCharArray()), written(gatt));
        assertTrue(motion().getBackground() instanceof GifDrawable);
        forget(gatt);
        // After 100 ms of holding, the same packet is written again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertArrayEquals(HexUtil.decodeHex("E5FE160000000402".toCharArray()), written(gatt));

        touch(view("btn_seat_back_up"), MotionEvent.ACTION_UP);
        // Release writes key code 0, so the last byte changes from 02 to 06.
        assertArrayEquals(HexUtil.decodeHex("E5FE160000000006".toCharArray()), written(gatt));
        assertFalse(motion().getBackground() instanceof GifDrawable);
        // 300 ms later the stop packet is still the last write, so the repeating stopped with the
        // release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertArrayEquals(HexUtil.decodeHex("E5FE160000000006".toCharArray()), written(gatt));
    }

    @Test
    public void eachButtonSendsItsKeyCodeAndShowsItsHeldImage() {
        BluetoothGatt gatt = BlePhone.connect(MAC);
        // Each row holds the tag, the key code expected in byte 6, the drawable after the press
        // and the drawable after the release.
        Object[][] buttons = {
                {"btn_seat_back_up", 0x04, R.drawable.seatheadupoff, R.drawable.seatheadupon},
                {"btn_seat_foot_down", 0x02, R.drawable.seatunionupoff, R.drawable.seatunionupon},
                {"btn_seat_union_down", 0x08, R.drawable.seatheaddownoff, R.drawable.seatheaddownoon},
                {"btn_seat_foot_up", 0x01, R.drawable.seatuniondownoff, R.drawable.seatuniondownon},
                {"btn_home", 0x0A, R.drawable.home2, R.drawable.home}};
        for (Object[] b : buttons) {
            ImageButton button = (ImageButton) view((String) b[0]);
            touch(button, MotionEvent.ACTION_DOWN);
            // The tag is the failure message, so a failing row names its button. Byte 6 is cast to
            // int so it boxes to an Integer like b[1].
            assertEquals(b[0].toString(), b[1], (int) written(gatt)[6]);
            assertEquals(b[2], shadowOf(button.getDrawable()).getCreatedFromResId());
            touch(button, MotionEvent.ACTION_UP);
            // Every release writes key code 0, whichever button was held.
            assertEquals(0, written(gatt)[6]);
            assertEquals(b[3], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void packetsAreHeaderKeyCodeAndChecksum() {
        // Bytes 0 to 2 are fixed and bytes 3 to 6 hold the code. The last byte makes all eight
        // bytes add up to 0xFF modulo 256, for example E5+FE+16+04+02 = 0x1FF.
        assertArrayEquals(HexUtil.decodeHex("E5FE160000000402".toCharArray()), activity.buildBluetoothPackage(4));
        assertArrayEquals(HexUtil.decodeHex("E5FE160000000006".toCharArray()), activity.buildBluetoothPackage(0));
        // Only the low 32 bits of the code fit: 0x912345678 gives 12 34 56 78, and F2 brings the
        // sum to 0x3FF.
        assertArrayEquals(HexUtil.decodeHex("E5FE1612345678F2".toCharArray()), activity.buildBluetoothPackage(0x912345678L));
    }

    @Test
    public void aNewPressSendsItsOwnCodeAfterUnacknowledgedWrites() {
        BluetoothGatt gatt = BlePhone.connect(MAC);
        // Writes report failure while the first button is held and released.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        touch(view("btn_seat_back_up"), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(view("btn_seat_back_up"), MotionEvent.ACTION_UP);
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
        touch(view("btn_seat_foot_up"), MotionEvent.ACTION_DOWN);
        // Once writes succeed again, the next press sends its own code, 01, not something left
        // over from the failed writes.
        assertEquals(0x01, written(gatt)[6]);
        touch(view("btn_seat_foot_up"), MotionEvent.ACTION_UP);
    }

    @Test
    public void aCancelledTouchOrAReleaseAfterTheLinkDropsStopsTheSeat() {
        BluetoothGatt gatt = BlePhone.connect(MAC);
        touch(view("btn_seat_back_up"), MotionEvent.ACTION_DOWN);
        // Cancel ends the hold like a release: code 0 at once, and no repeat in the following 300
        // ms.
        touch(view("btn_seat_back_up"), MotionEvent.ACTION_CANCEL);
        assertEquals(0, written(gatt)[6]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, written(gatt)[6]);

        touch(view("btn_seat_back_up"), MotionEvent.ACTION_DOWN);
        // The link drops while the button is held, so the release finds no connected GATT.
        shadowOf(gatt).notifyDisconnection(MAC);
        BlePhone.idle();
        touch(view("btn_seat_back_up"), MotionEvent.ACTION_UP);
        // Reconnecting opens a new GATT. Nothing is written to it in the next 300 ms, so the
        // earlier hold does not resume.
        BluetoothGatt again = BlePhone.connect(MAC);
        assertFalse(again == gatt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(written(again));
    }

    @Test
    public void withoutALinkAPressToastsAndAFailedAttemptReconnects() {
        BluetoothGatt first = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // The attempt that start() opened fails with status 133, and the screen opens a second
        // GATT to the same device.
        shadowOf(first).getGattCallback().onConnectionStateChange(first, 133, BluetoothProfile.STATE_DISCONNECTED);
        BlePhone.idle();
        assertEquals(2, shadowOf(first.getDevice()).getBluetoothGatts().size());

        touch(view("btn_seat_back_up"), MotionEvent.ACTION_DOWN);
        // A press without a link shows this toast and writes nothing to the failed GATT.
        assertEquals("no device connected", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(first).getLatestWrittenBytes());
    }

    @Test
    public void backClosesAndLeavingDisconnects() {
        BluetoothGatt gatt = BlePhone.connect(MAC);
        // left finishes the screen; destroying the activity then closes its GATT.
        view("left").performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(gatt).isClosed());
    }
}
