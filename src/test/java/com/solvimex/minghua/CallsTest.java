/*
 * Robolectric tests on a started SplashActivity, held as Base. They cover the update dialog's
 * buttons and status codes, and JEventSubject delivery through SendNotify. They also cover the
 * parsing of sensor frames and the checksums of device commands, and ImageCache loading from
 * assets and the save root. The rest cover Base's save-root choice, loading dialog, transitions
 * and keyboard hiding, plus ACache round trips. The save root is reset and ImageCache emptied
 * around each test, so every start chooses its root afresh.
 */
package com.solvimex.minghua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvimex.minghua.R.R;
import com.solvimex.minghua.activity.SettingsActivity2;
import com.solvimex.minghua.activity.SplashActivity;
import com.solvimex.minghua.alert.LoadingAlert;
import com.solvimex.minghua.alert.PGYUpDateAlert;
import com.solvimex.minghua.config.Config;
import com.solvimex.minghua.devicmd.CmdUtils;
import com.solvimex.minghua.devicmd.DataManager;
import com.solvimex.minghua.devicmd.DevCmd;
import com.solvimex.minghua.observer.JEventAbstractObserver;
import com.solvimex.minghua.observer.JEventSubject;
import com.solvimex.minghua.observer.JEventType;
import com.solvimex.minghua.observer.SendNotify;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.utils.SDPATH;
import com.solvimex.minghua.view.ImageCache;
import com.vise.baseble.utils.HexUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The update dialog, events, frames, header images, Base and ACache: the calls that the code offers, on a started app. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * The started splash screen, typed as Base to reach showLoad, hideLoad, setActivity and the
     * touch handling under test.
     */
    private Base activity;

    @Before
    public void start() {
        SDPATH.SD_PATH = null; // so this start picks the save root afresh
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Emptying after setup drops any image the splash start may have cached.
        ImageCache.removeAll();
    }

    @After
    public void clear() {
        ImageCache.removeAll();
        SDPATH.SD_PATH = null;
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Returns the first view under root whose text contains the given text, ignoring case, or null
     * when there is none; the cast assumes that view is a TextView.
     */
    private static TextView text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    // The update dialog

    @Test
    public void updateAlertShowsItsMessageCancelsAndStartsTheUpdate() {
        // Its callback ignores clicks, so the cancel button has to dismiss the dialog on its own.
        PGYUpDateAlert cancelled = new PGYUpDateAlert(activity, "v2: faster seats", false, v -> { });
        cancelled.show();
        View root = cancelled.getWindow().getDecorView();
        assertNotNull(text(root, "v2: faster seats"));
        text(root, "取消").performClick();
        assertFalse(cancelled.isShowing());

        List<View> clicked = new ArrayList<>();
        // clicked::add records each view the callback receives, so the assertion shows the update
        // button itself was passed.
        PGYUpDateAlert alert = new PGYUpDateAlert(activity, "v2", false, clicked::add);
        alert.show();
        root = alert.getWindow().getDecorView();
        TextView update = text(root, "立即更新"), cancel = text(root, "取消");
        update.performClick();
        assertEquals(List.of(update), clicked);
        // After a tap on update the dialog stays open, cancel is gone and update takes the full
        // width.
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, update.getLayoutParams().width);
        assertTrue(alert.isShowing());
    }

    @Test
    public void eachStatusCodeSetsTheButtonTextAndWhetherItTakesATap() {
        PGYUpDateAlert alert = new PGYUpDateAlert(activity, "v2", false, v -> { });
        alert.show();
        TextView button = text(alert.getWindow().getDecorView(), "立即更新");
        // Each row is {input, expected button text, enabled}. Code 0 means setProgress(0.456f),
        // which shows as 46%, since 45.6 rounds up; the other codes go through changeType.
        Object[][] codes = {{0, "46%", false}, {1, "立即更新", true}, {2, "下载文件", false},
                {3, "更新失败，点击重试！", true}, {4, "文件下载成功，点击安装！", true}, {5, "下载文件缺失，点击重试！", true}};
        for (Object[] c : codes) {
            boolean enabled = (Boolean) c[2];
            // Moving to the opposite enabled state first makes sure the check sees a change made
            // by the call under test, not a value left from the previous row.
            if (enabled) alert.setProgress(0.1f); else alert.changeType(1); // start from the other state
            // idle after each call runs any main-looper work it posted before the next step.
            idle();
            if ((Integer) c[0] == 0) alert.setProgress(0.456f); else alert.changeType((Integer) c[0]);
            idle();
            assertEquals("code " + c[0], c[1], button.getText().toString());
            assertEquals("code " + c[0], enabled, button.isEnabled());
        }
    }

    // Events

    static class Seen extends JEventAbstractObserver<Object> {
        final List<String> got = new ArrayList<>();

        @Override
        public void onChange(String eventType, Object data) {
            // Each delivery must happen on the main thread, even for an event sent from another
            // thread.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            got.add(eventType + ":" + data);
        }
    }

    @Test
    public void aSentEventReachesItsObserverOnTheMainThread() throws Exception {
        Seen seen = new Seen();
        JEventSubject.getInstance().registerObserver(JEventType.BLE_Connet_Success, seen);
        try {
            // Neither send is delivered at once, as the empty list before idle shows; idle then
            // delivers both in the order they were sent.
            SendNotify.getInstance().SendNotifyActivity(JEventType.BLE_Connet_Success, "here");
            Thread other = new Thread(() -> SendNotify.getInstance().SendNotifyActivity(JEventType.BLE_Connet_Success, "there"));
            other.start();
            other.join();
            assertTrue(seen.got.isEmpty());
            idle();
            assertEquals(List.of("BLE_Connet_Success:here", "BLE_Connet_Success:there"), seen.got);
        } finally {
            // The subject is a singleton, so the observer is removed in finally so that it does
            // not stay registered for later tests.
            JEventSubject.getInstance().removeObserver(JEventType.BLE_Connet_Success, seen);
        }
    }

    @Test
    public void unknownTypesRemovedObserversAndRepeatedRegistrationsDeliverNothingExtra() {
        JEventSubject subject = JEventSubject.getInstance();
        Seen unknown = new Seen(), removed = new Seen(), twice = new Seen();
        // Three observers are registered: one under an unknown type name, one added and then
        // removed, and one added twice. After both types are sent, only the last receives, and
        // only once.
        subject.registerObserver("NOT_A_TYPE", unknown);
        subject.registerObserver(JEventType.SYNC_UP_OR_DOWN, removed);
        subject.removeObserver(JEventType.SYNC_UP_OR_DOWN, removed);
        subject.registerObserver(JEventType.SYNC_UP_OR_DOWN, twice);
        subject.registerObserver(JEventType.SYNC_UP_OR_DOWN, twice);
        try {
            SendNotify.getInstance().SendNotifyActivity("NOT_A_TYPE", 1);
            SendNotify.getInstance().SendNotifyActivity(JEventType.SYNC_UP_OR_DOWN, 2);
            idle();
            assertEquals(List.of(), unknown.got);
            assertEquals(List.of(), removed.got);
            assertEquals(List.of("SYNC_UP_OR_DOWN:2"), twice.got);
        } finally {
            subject.removeObserver("NOT_A_TYPE", unknown);
            subject.removeObserver(JEventType.SYNC_UP_OR_DOWN, twice);
        }
    }

    // Sensor frames

    private static byte[] hex(String s) { return HexUtil.decodeHex(s.toCharArray()); }

    /**
     * Clears ShadowLog, runs the frame through DataManager.DataDispose and returns only the
     * error-level lines it logged; this is how these tests observe the parsing.
     */
    private static List<ShadowLog.LogItem> disposed(String frame) {
        ShadowLog.clear();
        DataManager.DataDispose(RuntimeEnvironment.getApplication(), hex(frame));
        return ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR).collect(Collectors.toList());
    }

    @Test
    public void aFrameIsLoggedOnlyWhenItsLastByteIsTheChecksum() {
        // The two frames differ only in their last byte. A5 C7 11 01 as signed bytes sum to -130,
        // whose complement's low byte is 0x81, so only the first passes and logs a line.
        assertEquals(1, disposed("A5C7110100000081").size());
        assertEquals(0, disposed("A5C7110100000080").size());
    }

    @Test
    public void eachSensorTypeLogsItsOwnLine() {
        // Each row is {frame, expected tag, expected message}. The fourth byte picks the sensor:
        // 01 sleep, 02 temperature and humidity (0x17 = 23, 0x2D = 45), 04 light and 08 noise.
        // Type 03 logs nothing even though its last byte 0x7F is a valid checksum.
        String[][] frames = {
                {"A5C7110100000081", " 睡眠监测传感器========", "a5c7110100000081"},
                {"A5C71102172D003C", " 温湿度传感器========", "室内温度WenDu:23----室内湿度ShiDu:45"},
                {"A5C711040000007E", " 光照强度传感器========", "a5c711040000007e"},
                {"A5C711080000007A", " 噪声强度传感器========", "a5c711080000007a"},
                {"A5C711030000007F", null, null}};
        for (String[] f : frames) {
            List<ShadowLog.LogItem> logs = disposed(f[0]);
            assertEquals(f[0], f[1] == null ? List.of() : List.of(f[1] + "|" + f[2]),
                    logs.stream().map(l -> l.tag + "|" + l.msg).collect(Collectors.toList()));
        }
    }

    @Test
    public void theChecksumIsTheLastByteOfEveryDeviceCommand() {
        // Every listed command must already end in its own checksum: calcChecksum over all bytes
        // but the last must equal that last byte read unsigned.
        for (String cmd : new String[] {DevCmd.syc_cmd0, DevCmd.syc_cmd1, DevCmd.rt_cmd0, DevCmd.rt_cmd1}) {
            byte[] b = hex(cmd);
            assertEquals(cmd, b[b.length - 1] & 0xff, CmdUtils.calcChecksum(b));
        }
    }

    // Header images

    @Test
    public void anAssetImageIsLoadedOnceAndCached() {
        // Assets are found by file name. Getting the same Bitmap object from the second load shows
        // it was cached, and an unknown name gives null rather than throwing.
        Bitmap icon = ImageCache.load("left_btn_black.png");
        assertNotNull(icon);
        assertEquals(64, icon.getWidth());
        assertSame(icon, ImageCache.load("left_btn_black.png"));
        assertNull(ImageCache.load("no_such_image.png"));
    }

    @Test
    public void aSavedImageInTheSaveRootWinsOverTheAsset() throws Exception {
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // saveImage writes a PNG into the save root, as the signature bytes 0x89 P N G show, and a
        // later load prefers that 3 x 2 red file over the asset of the same name.
        ImageCache.saveImage(red, "left_btn_black.png");
        byte[] png = Files.readAllBytes(new File(Config.getSaveRoot(), "left_btn_black.png").toPath());
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        Bitmap loaded = ImageCache.load("left_btn_black.png");
        assertArrayEquals(new int[] {3, 2, Color.RED}, new int[] {loaded.getWidth(), loaded.getHeight(), loaded.getPixel(1, 1)});
    }

    // Base

    @Test
    public void theSaveRootIsChosenAtFirstStartAndKept() {
        // The first start, made before any storage state is set, chose the app's files dir.
        assertEquals(activity.getFilesDir().toString(), SDPATH.SD_PATH); // no SD card mounted

        SDPATH.SD_PATH = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the root reset and storage mounted, a new start picks sleep_supervise under
        // external storage and creates the directory.
        Robolectric.buildActivity(SplashActivity.class).setup();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sleep_supervise/";
        assertEquals(root, Config.getSaveRoot());
        assertTrue(new File(root).isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Once chosen, the root is kept: removing the card and starting again does not change it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(root, Config.getSaveRoot());
    }

    @Test
    public void showLoadShowsOneLoadingDialogAndHideLoadDismissesIt() {
        activity.showLoad();
        // A second showLoad while the first dialog is showing must not open another one.
        activity.showLoad();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingAlert);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.hideLoad();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setActivityStartsTheScreenWithItsTransition() {
        // Row 0 is the transition without finishing (zoomin then fade); row 1 is the one with
        // finishing (no enter animation, then zoomout).
        int[][] transitions = {{R.anim.zoomin, R.anim.fade}, {0, R.anim.zoomout}};
        for (int finish = 0; finish < 2; finish++) {
            activity.setActivity(SettingsActivity2.class, finish == 1);
            assertEquals(SettingsActivity2.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertArrayEquals(transitions[finish], new int[] {
                    shadowOf(activity).getPendingTransitionEnterAnimationResourceId(),
                    shadowOf(activity).getPendingTransitionExitAnimationResourceId()});
        }
    }

    @Test
    public void aTapOutsideTheFocusedEditTextHidesTheKeyboard() {
        EditText edit = new EditText(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 50);
        lp.leftMargin = 20;
        lp.topMargin = 100;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(edit, lp);
        idle();
        assertTrue(edit.requestFocus());
        shadowOf(activity).setCurrentFocus(edit); // Robolectric's getCurrentFocus reads only this
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        int[] at = new int[2];
        edit.getLocationInWindow(at);

        // A tap at the middle of the 200 x 50 field leaves the keyboard up; one 80 px down, below
        // the field's 50 px height, hides it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 25, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100, at[1] + 80, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    // ACache

    @Test
    public void aCachedValueIsReadBackThroughAFreshCache() {
        // Each ACache.get makes a new instance over the same directory, so the value is read back
        // from its file, and a key never put gives null.
        ACache.get(activity).put("CHAIR", "AA:BB:CC:DD:EE:01*椅子");
        assertEquals("AA:BB:CC:DD:EE:01*椅子", ACache.get(activity).getAsString("CHAIR"));
        assertNull(ACache.get(activity).getAsString("SOFA_MID"));
    }
}
