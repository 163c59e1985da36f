/*
 * Tests four screens (tip, pick-up result, image pager and ad), each started through Robolectric
 * with an Intent built from AppConstants keys. setUp installs a TestScheduler as the computation
 * scheduler, so countdowns only move when a test calls advance or triggerActions. advance drains
 * the main looper after each virtual second. Every screen started goes into built so close can
 * destroy it, which stops presenter timers between scenarios in one test and after each test,
 * before the Rx hooks are reset. Assertions read texts, visibility, drawables and colours, plus
 * the next activity the app asked to start.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.ui.main.ADActivity;
import vi.com.viproject.ui.main.LaunchActivity;
import vi.com.viproject.ui.main.MainActivity;
import vi.com.viproject.ui.main.ShowPicActivity;
import vi.com.viproject.ui.main.SpringTipActivity;
import vi.com.viproject.ui.main.TipActivity;
import vi.com.viproject.util.AppUtil;

/**
 * Job 6: the tip, result, image pager and ad screens. Their timers run on a test clock (computation
 * scheduler), with the io hops done in place so that each step is handed to the main looper in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Virtual clock; nothing scheduled on it runs until the test moves it.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Every controller started, in order, so close can tear them all down.
     */
    private final ArrayList<ActivityController<?>> built = new ArrayList<>();
    private final AppConstants keys = AppConstants.INSTANCE;

    @Before
    public void setUp() {
        // Returning the same TestScheduler for every request puts all computation timers on one
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs io work on the calling thread at once, so no real background threads are
        // involved.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        close();
        // Reset after close, so the screens are destroyed while the test hooks are still
        // installed.
        RxJavaPlugins.reset();
    }

    /** Destroys the screens built so far, so that their presenters' timers stop. */
    private void close() {
        // destroy is the step that ends the presenters' timers; pause and stop come first to
        // follow the lifecycle order.
        for (ActivityController<?> c : built) c.pause().stop().destroy();
        built.clear();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass fills in the component on the passed Intent; setup takes the activity through
        // create, start and resume so its views exist.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(App.Companion.getInstance(), cls)).setup();
        built.add(c);
        return c.get();
    }

    private void advance(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // One second per step, with the main looper drained each time, so each countdown value
            // is drawn before the next tick.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes and removes the next started-activity intent from the app; null when nothing was
     * started.
     */
    private static String nextStarted() {
        Intent next = shadowOf(App.Companion.getInstance()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tipCountsDownThenRetriesStartOrCancelsEveryThirdTime() {
        SharedPreferenceStore prefs = App.Companion.getInstance().getAppComponent().getPreferenceStore();
        App.Companion.setDeviceId("860000000003601");
        // a status page (no type): no retry, the intro shown, closed by the server's AFA status 1
        TipActivity info = start(TipActivity.class, new Intent().putExtra(keys.getItCenterIntroKey(), "维护中"));
        assertEquals(View.GONE, info.findViewById(R.id.mTvTry).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.mTvMessage).getVisibility());
        assertEquals("维护中", text(info, R.id.mTvHint));
        // The device label ends with the IMEI set above.
        assertTrue(text(info, R.id.mTvDevice).endsWith("IMEI:860000000003601"));
        AppUtil.INSTANCE.postEventWithTag(EventEnum.MQTT_DATA, keys.getAfaCode(), "{\"mType\":\"AFA\",\"status\":0}");
        // Idling the main looper delivers the bus event to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // AFA with status 0 leaves the page open; the status 1 message below closes it.
        assertFalse(info.isFinishing());
        AppUtil.INSTANCE.postEventWithTag(EventEnum.MQTT_DATA, keys.getAfaCode(), "{\"mType\":\"AFA\",\"status\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        close();

        // a failed start (type 3): retry button counting down from 500 s
        Intent failed = new Intent().putExtra(keys.getItCenterTypeKey(), 3).putExtra(keys.getItCenterMessageKey(), "网络异常");
        TipActivity tip = start(TipActivity.class, failed);
        // triggerActions runs tasks due at time zero, so the first countdown value shows before
        // any time passes.
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常", text(tip, R.id.mTvMessage));
        assertEquals("重试(500s)", text(tip, R.id.mTvTry));
        // Twenty ticks take the 500 s count to 480 s.
        advance(20);
        assertEquals("重试(480s)", text(tip, R.id.mTvTry));
        tip.findViewById(R.id.mTvTry).performClick();
        // Clicking retry starts LaunchActivity and finishes the tip.
        assertEquals(LaunchActivity.class.getName(), nextStarted());
        assertTrue(tip.isFinishing());
        close();

        // the countdown's end goes on to the main screen and counts the restart
        TipActivity again = start(TipActivity.class, failed);
        // 501 ticks pass the end of the 500 s countdown.
        advance(501);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(again.isFinishing());
        // The restart counter goes from 0 to 1 on this path.
        assertEquals(1, prefs.getAppRestartCount());
        close();

        // every third restart after the first cancels (reboot request) instead
        prefs.setAppRestartCount(3);
        TipActivity third = start(TipActivity.class, failed);
        advance(501);
        assertNull(nextStarted());
        assertFalse(third.isFinishing());
        assertEquals(4, prefs.getAppRestartCount());
    }

    @Test
    public void resultPageShowsIconByCodeAndClosesAllAfterFiveSeconds() {
        // Code 200 selects the success icon and green text; code 500 below selects the error icon
        // and red text.
        SpringTipActivity ok = start(SpringTipActivity.class, new Intent()
                .putExtra(keys.getItCenterCodeKey(), 200).putExtra(keys.getItCenterIntroKey(), "取货成功"));
        // Both pages are open at once, so the one clock must close both.
        SpringTipActivity bad = start(SpringTipActivity.class, new Intent()
                .putExtra(keys.getItCenterCodeKey(), 500).putExtra(keys.getItCenterIntroKey(), "取货失败"));
        assertEquals(R.mipmap.tip_suc, shadowOf(((ImageView) ok.findViewById(R.id.iv_success)).getDrawable()).getCreatedFromResId());
        assertEquals("取货成功", text(ok, R.id.tv_temp1));
        assertEquals(ok.getResources().getColor(R.color.text_green), ((TextView) ok.findViewById(R.id.tv_temp1)).getCurrentTextColor());
        assertEquals(R.mipmap.tip_error, shadowOf(((ImageView) bad.findViewById(R.id.iv_success)).getDrawable()).getCreatedFromResId());
        assertEquals(bad.getResources().getColor(R.color.text_red), ((TextView) bad.findViewById(R.id.tv_temp1)).getCurrentTextColor());
        // After 4 s neither page closes; the fifth second closes both.
        advance(4);
        assertFalse(ok.isFinishing());
        advance(1);
        assertTrue(ok.isFinishing() && bad.isFinishing());
    }

    @Test
    public void imagePagerOpensAtGivenIndexAndClosesAfterTwentySeconds() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("file:///a.png", "file:///b.png", "file:///c.png"));
        ShowPicActivity pics = start(ShowPicActivity.class, new Intent()
                .putStringArrayListExtra(keys.getShowBigPicListKey(), images).putExtra(keys.getShowBigPicIndexKey(), 2));
        // Runs the time-zero tasks so the first countdown label is set.
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = pics.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 of three images; the label counts from 1, so it reads "3/3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", text(pics, R.id.tv_pageindex));
        assertEquals("20s", text(pics, R.id.tv_time));
        // Switching pages updates the label straight away, without any clock step.
        pager.setCurrentItem(0);
        assertEquals("1/3", text(pics, R.id.tv_pageindex));
        // Nineteen ticks take 20 s down to 1 s; the twentieth closes the pager.
        advance(19);
        assertEquals("1s", text(pics, R.id.tv_time));
        assertFalse(pics.isFinishing());
        advance(1);
        assertTrue(pics.isFinishing());
    }

    @Test
    public void adClosesOnBuyOrAnyTouch() {
        ADActivity ad = start(ADActivity.class, new Intent());
        ad.findViewById(R.id.tv_buy).performClick();
        assertTrue(ad.isFinishing());
        ADActivity touched = start(ADActivity.class, new Intent());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with down and event time both now, is enough; no up
        // event is sent.
        touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(touched.isFinishing());
    }
}
