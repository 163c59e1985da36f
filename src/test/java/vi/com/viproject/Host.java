package vi.com.viproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import vi.com.viproject.app.App;
import vi.com.viproject.model.bean.ConfigNetBean;

/**
 * The host's part under Robolectric, shared by the start and the tests: what the OS and the server do on a
 * real machine (the phone's IMEI, permissions, binding paho's MqttService, the server's side of MQTT).
 */
public final class Host {
    public static final String BROKER = "tcp://127.0.0.1:1883";

    private Host() {}

    /** Stores network settings pointing at the local broker; the device publishes on {@code topic}. */
    public static ConfigNetBean localNet(String topic) {
        ConfigNetBean net = new ConfigNetBean();
        net.setIp(BROKER);
        net.setTopic(topic);
        App.Companion.getInstance().getAppComponent().getPreferenceStore().setConfigNet(net);
        return net;
    }

    /** The device: IMEI for the telephony service, the runtime permissions, paho's service bound, a fresh MQTT client. */
    public static void device(String imei) throws Exception {
        App app = App.Companion.getInstance();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        // a device answers ANDROID_ID from Settings.System too (moved to Secure); Robolectric's table doesn't
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a0" + imei);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        Field f = vi.com.viproject.monitor.MqttClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null); // the singleton outlives the test's App
    }

    /** Runs the main looper's due work for about {@code millis} of real time (network threads post into it). */
    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Pumps until {@code done} holds, at most {@code millis}; returns whether it held. */
    public static boolean pumpUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(20);
        }
        return done.call();
    }

    /** The server's side: a plain paho client on the local broker. */
    public static MqttClient server(String id) throws Exception {
        MqttClient c = new MqttClient(BROKER, id, new MemoryPersistence());
        c.connect();
        return c;
    }

    /** Publishes one message to the device's topic (its device id), as the server does. */
    public static void send(MqttClient server, String deviceId, String json) throws Exception {
        server.publish(deviceId, new MqttMessage(json.getBytes("UTF-8")));
    }
}
