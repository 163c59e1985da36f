/*
 * Checks the main screen on a local MQTT broker. Rig builds the shared setup: network settings
 * with a fresh topic and the device's identity. It connects the app's MQTT client, shown to be
 * listening on the device id when a probe message comes back. It adds a server-side paho client
 * that collects everything published on the topic, and builds MainActivity last. Each test builds
 * one Rig, some after first storing an ad or a temperature. Tests then read views, toasts or the
 * server's messages through await, and close undoes the setup in reverse. Host.pump and pumpUntil
 * drive the main looper while broker threads deliver.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import io.reactivex.disposables.Disposable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.model.bean.EventBean;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.model.bean.MqttBean;
import vi.com.viproject.monitor.RxBus;
import vi.com.viproject.screen.presentation.SecondaryDisplay;
import vi.com.viproject.ui.main.HomeFragment;
import vi.com.viproject.ui.main.MainActivity;
import vi.com.viproject.util.VideoFileHelper;

/** Job 2: the main screen (MainActivity + MainPresenter) on the local broker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Rig rig;

    @After
    public void close() throws Exception {
        if (rig != null) rig.close();
    }

    @Test
    public void showsDeviceVersionProductPageAndReportsSignal() throws Exception {
        rig = new Rig("860000000002001");
        Activity a = rig.main.get();
        assertEquals("860000000002001", text(a, R.id.tv_device_title));
        // The version view shows "Vi" followed by the same number that the AAE report carries as
        // version.
        assertEquals("Vi10100", text(a, R.id.tv_version));
        assertTrue(((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.mFlMainBody) instanceof HomeFragment);
        JSONObject report = rig.await("AAE", 0); // the first tick reports the signal on the configured topic
        assertEquals("860000000002001", report.getString("clientID"));
        assertEquals("10100", report.getString("version"));
        assertTrue(text(a, R.id.tv_time).matches("\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d")); // the clock ticks
        assertTrue(toasts().contains("打开串口: 成功")); // the ticket port was opened
    }

    @Test
    public void signalNameFollowsNetworkType() throws Exception {
        rig = new Rig("860000000002002");
        Activity a = rig.main.get();
        App app = App.Companion.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a GSM cell strength through its hidden constructor. Only the level derived from
        // it is used, and it must be positive so a dropped strength (0) can be told apart.
        CellSignalStrengthGsm gsm = ReflectionHelpers.callConstructor(CellSignalStrengthGsm.class,
                ClassParameter.from(int.class, -89), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
        SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(gsm)).build();
        // The expected texts are built from this derived level rather than a fixed number.
        int level = signal.getGsmSignalStrength();
        assertTrue(level > 0);
        // Each case holds the active network, the expected view text (name, colon, level) and the
        // expected App signal text (name and level, no colon). For example, LTE at level L reads
        // "4G:L" on screen and "4GL" in App.
        Object[][] cases = {
                {mobile(TelephonyManager.NETWORK_TYPE_LTE), "4G:" + level, "4G" + level},
                {mobile(TelephonyManager.NETWORK_TYPE_UMTS), "2/3G:" + level, "2/3G" + level},
                {ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true),
                        "WF:" + level, "WF" + level},
                {null, "无网络", "无网络0"}, // no network: strength dropped, the name alone
        };
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo((NetworkInfo) c[0]);
            // The strength is set again in every case, after the network, so each case gets its
            // own strength update.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signal);
            // pump(0) still idles the looper once, because the do-while body runs before the
            // deadline is checked.
            Host.pump(0);
            assertEquals(c[1], text(a, R.id.tv_xh));
            assertEquals(c[2], App.Companion.getSignalText()); // the record's signal, not the device id
        }
        assertEquals("860000000002002", App.Companion.getDeviceId());
    }

    @Test
    public void showsStoredBottomAdOnPresentationDisplay() throws Exception {
        File ad = new File(App.Companion.getInstance().getFilesDir(), "bot.png");
        // An 8x8 PNG written to the app's files directory becomes the stored bottom ad.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", ad);
        SecondaryDisplay second = presentation(ad.getPath(), "860000000002003");
        // Reads the presentation's private image view by its field name.
        ImageView image = ReflectionHelpers.getField(second, "imageView");
        assertTrue("the ad image is shown", Host.pumpUntil(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null, 15000));
    }

    @Test
    public void playsStoredBottomVideoAdFromItsDownloadedCopy() throws Exception {
        // Names the file with VideoFileHelper's prefix plus the last segment of the URL given
        // below. This puts a copy in place before the presentation looks for one.
        File cached = new File(AppConstants.INSTANCE.getVideoDir(), VideoFileHelper.filePrefix + "ad.v2.mp4");
        cached.getParentFile().mkdirs();
        // An empty file is enough, since only the path handed to the VideoView is checked.
        cached.createNewFile();
        // The check passes only if the player is given the local copy's path, not this URL.
        SecondaryDisplay second = presentation("http://127.0.0.1:9/ad.v2.mp4", "860000000002004");
        VideoView video = ReflectionHelpers.getField(second, "videoView");
        assertTrue("the downloaded copy plays", Host.pumpUntil(() -> cached.getPath().equals(shadowOf(video).getVideoPath()), 15000));
    }

    /** Stores {@code adPathBot} as the bottom ad, adds a presentation display, builds the main screen; its presentation. */
    private SecondaryDisplay presentation(String adPathBot, String imei) throws Exception {
        App app = App.Companion.getInstance();
        int id = ShadowDisplayManager.addDisplay("w480dp-h320dp", 2); // 2: Display.TYPE_EXTERNAL (hidden)
        // The presentation flag is what makes DisplayManager list this display among presentation
        // displays.
        shadowOf(((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        // PUSH_IMG is an inner class, so it is built through an instance of MqttBean.
        MqttBean.PUSH_IMG push = new MqttBean().new PUSH_IMG();
        push.setAdPathBot(adPathBot);
        // Stored before the Rig is built, so MainActivity can read it during setup.
        app.getAppComponent().getPreferenceStore().setPushImg(push);
        rig = new Rig(imei);
        SecondaryDisplay second = ReflectionHelpers.getField(rig.main.get(), "presentation");
        // The activity's presentation must already be showing once setup returns.
        assertTrue(second.isShowing());
        return second;
    }

    private static NetworkInfo mobile(int subtype) {
        // A connected mobile NetworkInfo with the given subtype.
        // NetworkType.NetworkUtils.getNetworkType decides from the type and subtype.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, subtype, true, true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Texts of the toasts shown so far (ToastHelper's toasts carry their text in a custom view). */
    static List<String> toasts() {
        List<String> out = new java.util.ArrayList<>();
        for (Toast t : shadowOf(App.Companion.getInstance()).getShownToasts()) {
            // Toasts with no view, or whose view lacks tvMessage, are skipped, so plain system
            // toasts never appear in the list.
            View v = t.getView() == null ? null : t.getView().findViewById(R.id.tvMessage);
            if (v != null) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * The device as LaunchActivity leaves it (id set, MQTT connected and listening on its id), the server
     * listening on the device's fresh topic, then MainActivity built.
     */
    static final class Rig {
        final String imei;
        final String topic;
        final MqttClient server;
        /**
         * Copy-on-write because the paho callback adds from its own thread while the test thread
         * reads by index.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();
        final ActivityController<MainActivity> main;

        Rig(String imei) throws Exception {
            this.imei = imei;
            // The topic is unique per IMEI and per nanosecond time, so a report retained by
            // another test or run is not delivered here.
            topic = "vi/t2/" + imei + "/" + System.nanoTime();
            Host.localNet(topic);
            // Host.device also clears the app's MQTT client singleton, so the getInstance call
            // below creates one for this App.
            Host.device(imei);
            App.Companion.setDeviceId(imei);
            // The server client id is made unique the same way, so it cannot displace another
            // client with the same id at the broker.
            server = Host.server("t2-" + System.nanoTime());
            // Uses QoS 1. Empty payloads, such as the retained-message clear that close publishes,
            // are skipped.
            server.subscribe(topic, 1, (t, m) -> {
                if (m.getPayload().length > 0) got.add(new JSONObject(new String(m.getPayload(), "UTF-8")));
            });
            List<Object> seen = new CopyOnWriteArrayList<>();
            Disposable d = RxBus.instance.observeEvent(EventBean.class)
                    .filter(e -> e.getEventId() == EventEnum.MQTT_DATA).subscribe(seen::add);
            vi.com.viproject.monitor.MqttClient.Companion.getInstance().connect();
            // Holds the time of the next probe, in an array so the lambda can change it.
            long[] next = {0};
            boolean listening = Host.pumpUntil(() -> { // a probe (RAE: no presenter acts on it) comes back once subscribed
                if (System.currentTimeMillis() > next[0]) {
                    // A probe sent before the device's subscription is in place is lost, so probes
                    // are re-sent every 500 ms until one comes back.
                    send("{\"mType\":\"RAE\"}");
                    next[0] = System.currentTimeMillis() + 500;
                }
                return !seen.isEmpty();
            }, 15000);
            // Disposed whether or not the probe came back, before the assertion can throw.
            d.dispose();
            assertTrue("device subscribed to its id", listening);
            main = Robolectric.buildActivity(MainActivity.class).setup();
            await("AAE", 0); // the presenters' subscriptions (made on io threads) are in place by the first report
        }

        void send(String json) throws Exception {
            // The server publishes to the IMEI, which is the topic the device listens on.
            Host.send(server, imei, json);
        }

        /** Waits for a message of type {@code type} among those the server got from index {@code from} on. */
        JSONObject await(String type, int from) throws Exception {
            JSONObject[] hit = {null};
            Host.pumpUntil(() -> {
                // Each poll scans from index from up to the list's current size, and the first
                // match wins.
                for (int i = from; i < got.size() && hit[0] == null; i++) {
                    if (type.equals(got.get(i).optString("mType"))) hit[0] = got.get(i);
                }
                return hit[0] != null;
            }, 15000);
            // On a timeout, the failure message lists everything that did arrive.
            assertTrue("server got " + type + " in " + got, hit[0] != null);
            return hit[0];
        }

        void close() throws Exception {
            // Undone in reverse order of setup: the screen, then the device's client, then the
            // server client.
            main.pause().stop().destroy();
            vi.com.viproject.monitor.MqttClient.Companion.getInstance().disconnect();
            // An empty retained message deletes what the broker kept on the topic. The listener
            // ignores it because its payload is empty.
            server.publish(topic, new byte[0], 0, true); // clear the device's retained report
            server.disconnect();
            server.close();
        }
    }

    @Test
    public void timeTapsOpenSettingsOnlyWithTheToken() throws Exception {
        rig = new Rig("860000000002004");
        androidx.fragment.app.FragmentActivity a = rig.main.get();
        App app = App.Companion.getInstance();
        // Drains the activities started so far, so the next one read is the one the taps started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // First a fixed number that must be refused, then the device token that must open
        // settings.
        String[] typed = {"13000000000", vi.com.viproject.util.AppUtil.INSTANCE.getDeviceToken()};
        for (String text : typed) {
            // Three taps on the clock bring up the dialog found by the VioDialog tag.
            for (int i = 0; i < 3; i++) a.findViewById(R.id.tv_time).performClick();
            Host.pump(0);
            View dialog = ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("VioDialog")).requireView();
            ((TextView) dialog.findViewById(R.id.edt_message)).setText(text);
            // Submits the typed text through tv_negative, then pumps once so the result is
            // handled.
            dialog.findViewById(R.id.tv_negative).performClick();
            Host.pump(0);
        }
        assertTrue(toasts().contains("密码错误")); // the fixed number is refused
        android.content.Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(vi.com.viproject.ui.set.SetActivity.class.getName(), next.getComponent().getClassName());
        // The token itself is passed to SetActivity as an extra.
        assertEquals(typed[1], next.getStringExtra(vi.com.viproject.app.AppConstants.INSTANCE.getItCenterIntroKey()));
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // the token alone opened it
    }

    @Test
    public void recordsAndReportsTheBoardTemperatureEachMinute() throws Exception {
        vi.com.viproject.helper.serial.ComDataBean.Temp temp = new vi.com.viproject.helper.serial.ComDataBean.Temp();
        // Three temperatures, one of them negative, so the report must keep signs as they are.
        temp.setTmp1(5);
        temp.setTmp2(-18);
        temp.setTmp3(60);
        App.Companion.setTempData(temp); // as the temperature board's reply leaves it
        rig = new Rig("860000000002005");
        JSONObject report = rig.await("ATC", 0); // the first tick starts a minute
        // Cleared right after the report, since the App companion's value outlives this test.
        App.Companion.setTempData(null);
        assertEquals("5,-18,60", report.getInt("temp1") + "," + report.getInt("temp2") + "," + report.getInt("temp3"));
        // Opens the Realm file by name and counts the stored temperature records whose t1 is 5.
        // Exactly one must exist.
        assertEquals(1, io.realm.Realm.getInstance(new io.realm.RealmConfiguration.Builder().name("viproRealm.realm").build())
                .where(vi.com.viproject.model.bean.TempRecordBean.class).equalTo("t1", 5).findAll().size());
    }
}
