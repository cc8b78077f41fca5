/*
 * Checks the pages MainActivity holds. The footer tabs scroll its pager, and the positions page
 * shows button images that depend on the obj mode. The alarm page has a switch, two looping wheels
 * and two choice rows, and the massage page has time buttons, images and three sliders. start()
 * saves a last-connected address and opens the activity in a given mode. The helpers find views by
 * tag, by fragment type or by class, and compare images by the resource id their background was
 * created from. Layout-dependent checks come after tap(), which waits out the scroll and draws
 * once.
 */
package com.solvimex.minghua.fragment;

import static com.solvimex.minghua.R.R.drawable.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvimex.minghua.BlePhone;
import com.solvimex.minghua.activity.MainActivity;
import com.solvimex.minghua.activity.SettingsActivity;
import com.solvimex.minghua.utils.ACache;
import com.solvimex.minghua.view.ChoView;
import com.solvimex.minghua.view.NViewPager;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main tabs, the alarm page and the massage page: MainActivity's pages as SelectViewActivity's tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Replaced on each start() call, so a test that starts twice checks only the newer activity.
     */
    private MainActivity activity;

    /**
     * Saves an address so the activity has a device to connect to at startup. mode is the obj
     * extra: 2, 3 or 4 in these tests.
     */
    private void start(String mode) throws Exception {
        BlePhone.on(true);
        ACache.get(RuntimeEnvironment.getApplication()).put("last_connected_address", "AA:BB:CC:DD:EE:07");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("obj", mode);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private View tag(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** A click, then the 1 s page scroll runs out; Robolectric draws no frames, so one is drawn here. */
    private void tap(String tag) {
        tag(tag).performClick();
        // 1100 ms covers the 1 s scroll, with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Reads the background, so for an ImageButton these lists compare its background drawable, not
     * its image source.
     */
    private static int res(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Returns the root view of the first fragment of that type that the support manager holds, and
     * fails with the type's name if there is none.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static <T extends View> List<T> all(View v, Class<T> type) {
        return all(v, type, new ArrayList<T>());
    }

    /**
     * Depth-first with the parent before its children, so results come in layout order. The loop
     * condition tests for ViewGroup before casting.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private static List<Integer> images(View root) {
        List<Integer> ids = new ArrayList<>();
        for (ImageButton b : all(root, ImageButton.class)) ids.add(res(b));
        return ids;
    }

    /** The page of a pager that is scrolled into view. */
    private static View shown(NViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is in view when its left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page in view");
    }

    /**
     * Moves by the row count times the height of the wheel's second child, taken as one row. A
     * positive count drags upward and advances the selection: with a height of 50, two rows drag
     * from y 1000 to 900. The height check keeps a zero-height wheel from passing silently.
     */
    private static void drag(WheelView<?> wheel, int rows) {
        int h = wheel.getChildAt(1).getHeight();
        assertTrue(h > 0);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1000 - rows * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 1000 - rows * h, 0));
    }

    /** The wheel's visible rows, top to bottom; the middle one is selected. */
    private static String rows(WheelView<?> wheel) {
        StringBuilder s = new StringBuilder();
        for (TextView row : all(wheel, TextView.class)) {
            // Only visible TextViews are counted, which leaves the three rows these tests expect.
            if (row.getVisibility() == View.VISIBLE) s.append(row.getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void footerTabsTurnThePageAndMoveHighlightAndTitle() throws Exception {
        start("2");
        // The first NViewPager under the decor is the tab pager.
        NViewPager pager = all(activity.getWindow().getDecorView(), NViewPager.class).get(0);
        assertEquals(tab_pos_h, res(tag("m-0").findViewWithTag("icon")));
        assertEquals(imgpositions, res(tag("middle")));
        // Each entry is a tab tag, its highlighted icon, and the image expected in the middle
        // header.
        Object[][] taps = {{"m-1", tab_mas_h, imgpadmassage}, {"m-2", tab_alarm_h, imgalarm}, {"m-0", tab_pos_h, imgpositions}};
        int[] plain = {tab_pos, tab_mas, tab_alarm};
        for (Object[] t : taps) {
            tap((String) t[0]);
            // The digit after m- is the tab index, so m-2 gives 2.
            int i = ((String) t[0]).charAt(2) - '0';
            assertEquals(i, pager.getCurrentItem());
            // After the wait, the scroll has stopped at exactly index times pager width, for
            // example twice the width for tab 2.
            assertEquals(i * pager.getWidth(), pager.getScrollX());
            for (int k = 0; k < 3; k++) {
                // Only the chosen tab shows its highlighted icon; the other two show their plain
                // icon from plain[].
                assertEquals(t[0] + " tab " + k, k == i ? t[1] : plain[k], res(tag("m-" + k).findViewWithTag("icon")));
            }
            assertEquals(t[2], res(tag("middle")));
        }
    }

    @Test
    public void modesTwoAndThreeDifferInTheRightColumn() throws Exception {
        // Mode 2 puts the union buttons in the right column and mode 3 the head buttons. The other
        // nine images are shared and listed in layout order.
        Object[][] modes = {{"2", btn_unio_up_selector, btn_unio_down_selector}, {"3", btn_head_up_selector, btn_head_down_selector}};
        for (Object[] m : modes) {
            start((String) m[0]);
            assertEquals(asList(btn_back_up_selector, btn_foot_up_selector, m[1], btn_back_down_selector, btn_foot_down_selector, m[2],
                    btn_light_selector, btn_zg_selector, btn_flat_selector, btn_memory_a_selector, btn_memory_b_selector),
                    images(page(PositionsFragment.class)));
        }
    }

    @Test
    public void modeFourShowsTwoPagesBehindPrevAndNextArrows() throws Exception {
        start("4");
        // Mode 4 nests a second pager inside the positions page, with four buttons on each of its
        // pages.
        NViewPager pager = all(page(PositionsFragment.class), NViewPager.class).get(0);
        List<Integer> first = asList(btn_back_up_selector, btn_back_down_selector, btn_foot_up_selector, btn_foot_down_selector);
        assertEquals(first, images(shown(pager)));
        tap("btn_next");
        assertEquals(asList(btn_head_up_selector, btn_head_down_selector, btn_lumbar_up_selector, btn_lumbar_down_selector),
                images(shown(pager)));
        tap("btn_prev");
        assertEquals(first, images(shown(pager)));
    }

    @Test
    public void headerBackClosesAndSettingsOpensDeviceSettings() throws Exception {
        start("3");
        // right opens device settings without closing the tabs; left closes them.
        tag("right").performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        tag("left").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmPageSwitchWheelsRowsAndButtons() throws Exception {
        start("2");
        tap("m-2");
        View alarm = page(AlarmFragment.class);
        // Each tap flips the switch background between sw_to_off and sw_to_on.
        tap("img_switch");
        assertEquals(sw_to_off, res(tag("img_switch")));
        tap("img_switch");
        assertEquals(sw_to_on, res(tag("img_switch")));

        List<WheelView> wheels = all(alarm, WheelView.class);
        // The first wheel has 07 selected and the second has 10, each shown between its
        // neighbours.
        assertEquals("06 07 08", rows(wheels.get(0)));
        assertEquals("09 10 11", rows(wheels.get(1)));
        drag(wheels.get(0), 1);
        assertEquals("07 08 09", rows(wheels.get(0)));
        // A negative count drags downward, moving the selection back from 10 to 09.
        drag(wheels.get(1), -1);
        assertEquals("08 09 10", rows(wheels.get(1)));

        List<ChoView> choices = all(alarm, ChoView.class);
        // Each choice row pairs a label with its current value.
        assertEquals("None Repeat", choices.get(0).tv.getText() + " " + choices.get(0).tv2.getText());
        assertEquals("Jazz Ringtone", choices.get(1).tv.getText() + " " + choices.get(1).tv2.getText());
        // The switch image comes first, then the three buttons, in layout order.
        assertEquals(asList(sw_to_on, btn_memory_a_selector, btn_flat_selector, btn_memory_b_selector), images(alarm));
    }

    @Test
    public void wheelsLoopBothWaysBetween14And01() throws Exception {
        start("2");
        tap("m-2");
        List<WheelView> wheels = all(page(AlarmFragment.class), WheelView.class);
        // Four rows up from 10 selects 14, with 01 shown after it; one more row selects 01. The
        // wheel wraps from 14 to 01.
        drag(wheels.get(1), 4);
        assertEquals("13 14 01", rows(wheels.get(1)));
        drag(wheels.get(1), 1);
        assertEquals("14 01 02", rows(wheels.get(1)));
        // Seven rows down from 07 passes 01 and wraps back to 14.
        drag(wheels.get(0), -7);
        assertEquals("13 14 01", rows(wheels.get(0)));
    }

    @Test
    public void massagePageShowsTimesButtonsLabelsAndThreeSliders() throws Exception {
        start("4");
        tap("m-1");
        View massage = page(MessageFragment.class);
        // The time buttons come first, with 10 min on, then start, timer and stop, then a min
        // image, a max image and a label image for each slider.
        assertEquals(asList(img_pad_10min_on, img_pad_20min_off, img_pad_30min_off, btn_start_selector, btn_timer_selector, btn_stop_selector,
                imgpadmin, imgpadmax, wpadwave, imgpadmin, imgpadmax, wpadhead, imgpadmin, imgpadmax, wpadfoot), images(massage));
        List<SeekBar> sliders = all(massage, SeekBar.class);
        assertEquals(3, sliders.size());
        for (SeekBar s : sliders) {
            assertEquals(100, s.getMax());
            // A press and release at x equal to the slider's width sets it to its maximum of 100.
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, s.getWidth(), 1, 0));
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, s.getWidth(), 1, 0));
            assertEquals(100, s.getProgress());
        }
        SeekBar s = sliders.get(1);
        // The middle slider drops to 0 when pressed at its left edge.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1, 0));
        assertEquals(0, s.getProgress());
    }
}
