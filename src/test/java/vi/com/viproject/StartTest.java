/*
 * Drives LaunchActivity under Robolectric against a local MQTT broker, through Host, and checks
 * which screen its start-up checks lead to. Each test that needs the network gets a fresh topic
 * and a paho client acting as the server. That client records every non-empty payload the device
 * publishes into requests. Started activities are popped from App's shadow queue. After each test,
 * every activity built is destroyed, RxJava's scheduler hooks are reset and the retained message
 * on the topic is cleared.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.ui.main.LaunchActivity;
import vi.com.viproject.ui.main.MainActivity;
import vi.com.viproject.ui.main.TipActivity;
import vi.com.viproject.ui.set.NetSetActivity;

/** Job 1: LaunchActivity's checks end on MainActivity (device info answered) or TipActivity; taps + password open NetSetActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Every controller made by build, so that tearDown can pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> built = new CopyOnWriteArrayList<>();
    /**
     * Filled on paho's callback thread while the test thread reads it inside pumpUntil conditions,
     * hence a concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Set only by device; it stays null in a test that never calls device, and tearDown checks for
     * that.
     */
    private MqttClient server;
    private String topic;

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : built) c.pause().stop().destroy();
        // Undoes the computation-scheduler hook set in failedChecksShowTipWithStatus, so its
        // TestScheduler does not reach later tests.
        RxJavaPlugins.reset();
        if (server != null) {
            // Under MQTT, an empty retained payload deletes the broker's retained message, so the
            // next subscriber to this topic gets no stale request.
            server.publish(topic, new byte[0], 0, true); // the app publishes retained: clear it
            server.disconnect();
            server.close();
        }
    }

    /** The host's device on a fresh topic, with the server listening for the device's requests. */
    private void device(String imei) throws Exception {
        // The nanoTime suffix gives each test its own topic, so traffic left by earlier runs on
        // the same broker cannot reach it.
        topic = "vi/t1/start/" + System.nanoTime();
        Host.localNet(topic);
        Host.device(imei);
        server = Host.server("vi-t1-srv-" + System.nanoTime());
        server.subscribe(topic, (t, m) -> {
            // Skips zero-length payloads, such as the retained clear that tearDown sends.
            if (m.getPayload().length > 0) requests.add(new String(m.getPayload(), "UTF-8"));
        });
    }

    private <T extends android.app.Activity> T build(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so LaunchActivity's checks
        // begin right here.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c.get();
    }

    /** The next started activity of class {@code cls}, skipping others; null if none. */
    private static Intent started(Class<?> cls) {
        Intent i;
        // getNextStartedActivity removes each intent it returns, so intents of other classes are
        // dropped here and later calls only see newer starts.
        while ((i = shadowOf(App.Companion.getInstance()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void answeredDeviceInfoOpensMain() throws Exception {
        String imei = "860000000001001";
        device(imei);
        LaunchActivity launch = build(LaunchActivity.class, null);
        // The first request must be the device-info request, and it must carry the IMEI given to
        // Host.device as its clientID.
        assertTrue("device info requested", Host.pumpUntil(() -> !requests.isEmpty(), 20000));
        JSONObject request = new JSONObject(requests.get(0));
        assertEquals("AHA", request.getString("mType"));
        assertEquals(imei, request.getString("clientID"));
        assertEquals("10100", request.getString("version"));

        // Host.send delivers the server's ACB reply addressed to this IMEI; status 1 is the answer
        // that leads to MainActivity.
        Host.send(server, imei, "{\"mType\":\"ACB\",\"status\":1,\"deviceName\":\"t1\"}");
        // A one-element array lets the lambda keep the intent it found, because lambdas can only
        // capture effectively final locals.
        Intent[] main = {null};
        assertTrue(Host.pumpUntil(() -> (main[0] = started(MainActivity.class)) != null, 15000));
        assertTrue(launch.isFinishing());
        assertTrue(text(launch, R.id.mTvDevice).contains("设备信息获取成功"));
    }

    @Test
    public void failedChecksShowTipWithStatus() throws Exception {
        AppConstants k = AppConstants.INSTANCE;
        // permissions refused: TipActivity at once with status 9
        LaunchActivity denied = build(LaunchActivity.class, null);
        Intent tip = started(TipActivity.class);
        assertNotNull(tip);
        assertEquals(9, tip.getIntExtra(k.getItCenterTypeKey(), -1));
        assertEquals("系统权限获取失败，请同意全部权限后才能正常使用该设备", tip.getStringExtra(k.getItCenterMessageKey()));
        assertTrue(denied.isFinishing());

        // the server never answers: the 30 ticks of 2 s run on a test clock, the broker on real time
        String imei = "860000000001002";
        device(imei);
        TestScheduler clock = new TestScheduler();
        // Routes RxJava's computation scheduler to the TestScheduler, so the 2 s ticks move only
        // when advanceTimeBy is called while the broker runs on real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        LaunchActivity launch = build(LaunchActivity.class, null);
        assertTrue(Host.pumpUntil(() -> {
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            return text(launch, R.id.mTvDevice).contains("IMEI获取成功");
        }, 15000));
        assertTrue(Host.pumpUntil(() -> text(launch, R.id.mTvDevice).contains("服务器连接成功"), 15000));
        Intent[] next = {null};
        // Advances one tick per poll until the unanswered wait runs out and TipActivity appears in
        // the queue.
        assertTrue(Host.pumpUntil(() -> {
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            return (next[0] = started(TipActivity.class)) != null;
        }, 15000));
        String message = "设备信息获取失败，请确定服务器是否存在该设备(ID:" + imei + ")";
        assertEquals(3, next[0].getIntExtra(k.getItCenterTypeKey(), -1));
        assertEquals(message, next[0].getStringExtra(k.getItCenterMessageKey()));
        // started already drained the queue up to TipActivity, so this checks that no MainActivity
        // was queued after it.
        assertNull(started(MainActivity.class));
        // asked again every 5 ticks (10 s) while it waited
        assertTrue(Host.pumpUntil(() -> requests.size() >= 6, 15000));

        // Builds TipActivity from the exact intent that LaunchActivity started, so it receives the
        // same extras.
        TipActivity shown = build(TipActivity.class, next[0]);
        assertEquals(message, text(shown, R.id.mTvMessage));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.mTvTry).getVisibility());
    }

    /** Three taps on the name, then the password into the dialog and its confirm button. */
    private static void askPassword(LaunchActivity a, String password) throws Exception {
        // Only the third tap opens the password dialog; the assert after two taps checks that no
        // dialog exists yet.
        View name = a.findViewById(R.id.mTvName);
        name.performClick();
        name.performClick();
        // Lets the main looper run posted work, such as a fragment transaction showing the dialog,
        // before the fragment is looked up.
        Host.pump(50);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("VioDialog"));
        name.performClick();
        Host.pump(50);
        Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("VioDialog");
        assertNotNull("third tap asks the password", dialog);
        ((EditText) dialog.getView().findViewById(R.id.edt_message)).setText(password);
        // tv_negative is the dialog's confirm button here.
        dialog.getView().findViewById(R.id.tv_negative).performClick();
        Host.pump(50);
    }

    @Test
    public void titleTapsAndVersionPasswordOpenNetSet() throws Exception {
        device("860000000001003");
        LaunchActivity launch = build(LaunchActivity.class, null);
        // 10099 is one below the versionCode, so it is rejected: nothing opens and LaunchActivity
        // stays.
        askPassword(launch, "10099");
        assertNull(started(NetSetActivity.class));
        assertFalse(launch.isFinishing());

        askPassword(launch, "10100"); // the manifest's versionCode
        Intent net = started(NetSetActivity.class);
        assertNotNull(net);
        // Type 1 is the extra NetSetActivity is started with from this path.
        assertEquals(1, net.getIntExtra(AppConstants.INSTANCE.getItCenterTypeKey(), -1));
        assertTrue(launch.isFinishing());
    }
}
