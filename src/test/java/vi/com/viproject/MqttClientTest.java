/*
 * Drives the app's MQTT client against a broker through the Host helpers and checks two
 * behaviours. In the first, a network config is stored with signing on, the client connects, and a
 * second client acts as the server. What the app publishes must arrive as non-JSON and decrypt
 * with the default AES key to the original request. An encrypted server reply must reach the RxBus
 * as a plain MQTT_DATA event tagged with its mType. The second test points the client at a local
 * socket that closes each connection, then counts connect attempts before and after disconnect.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.reactivex.disposables.Disposable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.app.App;
import vi.com.viproject.model.bean.ConfigNetBean;
import vi.com.viproject.model.bean.EventBean;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.monitor.RxBus;
import vi.com.viproject.util.AesUtil;
import vi.com.viproject.util.AppUtil;
import vi.com.viproject.util.MessageFactory;

/** Job 8: with the sign flag stored, the device's messages go out AES-encrypted and encrypted ones come in decrypted. */
@RunWith(RobolectricTestRunner.class)
public class MqttClientTest {

    /**
     * Returns the first event with the given id, or null if there is none. A null tag matches any
     * tag, so the MQTT_CONNECT lookup ignores tags while the MQTT_DATA lookup needs "ACB".
     */
    private static EventBean find(List<EventBean> events, EventEnum id, String tag) {
        for (EventBean e : events) {
            if (e.getEventId() == id && (tag == null || tag.equals(e.getTag()))) return e;
        }
        return null;
    }

    @Test
    public void signedMessagesAreEncryptedBothWays() throws Exception {
        String imei = "860000000001011";
        // The nanoTime suffix gives each run its own topic, so retained messages from other runs
        // on the broker are not delivered to this subscriber.
        String topic = "vi/t1/mqtt/" + System.nanoTime();
        ConfigNetBean net = Host.localNet(topic);
        net.setSignData(true);
        App.Companion.getInstance().getAppComponent().getPreferenceStore().setConfigNet(net);
        Host.device(imei);
        App.Companion.setDeviceId(imei);

        // Copy-on-write because the bus and MQTT callbacks add from their own threads while the
        // test thread polls the list.
        List<EventBean> events = new CopyOnWriteArrayList<>();
        // Subscribed before connect so the MQTT_CONNECT event cannot be missed.
        Disposable bus = RxBus.instance.observeEvent(EventBean.class).subscribe(events::add);
        List<String> wire = new CopyOnWriteArrayList<>();
        MqttClient server = Host.server("vi-t1-srv-" + System.nanoTime());
        server.subscribe(topic, (t, m) -> {
            // Empty payloads are skipped: they are retained-clear publishes like the one in the
            // finally block.
            if (m.getPayload().length > 0) wire.add(new String(m.getPayload(), "UTF-8"));
        });
        vi.com.viproject.monitor.MqttClient client = vi.com.viproject.monitor.MqttClient.Companion.getInstance();
        try {
            client.connect();
            assertTrue("connected", Host.pumpUntil(() -> find(events, EventEnum.MQTT_CONNECT, null) != null, 15000));

            String request = MessageFactory.instance.buildBaseMessage();
            client.publish(request);
            assertTrue(Host.pumpUntil(() -> !wire.isEmpty(), 15000));
            assertFalse("not plain JSON on the wire", AppUtil.INSTANCE.isJson(wire.get(0)));
            // Decrypting what went over the wire with the same default key must give back the
            // exact request string.
            assertEquals(request, AesUtil.INSTANCE.decrypt(wire.get(0), AesUtil.INSTANCE.getDefaultKey()));

            String answer = "{\"mType\":\"ACB\",\"status\":1,\"deviceName\":\"设备t1\"}";
            Host.send(server, imei, AesUtil.INSTANCE.encrypt(answer, AesUtil.INSTANCE.getDefaultKey()));
            assertTrue("decrypted message posted", Host.pumpUntil(() -> find(events, EventEnum.MQTT_DATA, "ACB") != null, 15000));
            // The event object carries the decrypted JSON, compared as a whole string.
            assertEquals(answer, find(events, EventEnum.MQTT_DATA, "ACB").getObject());
        } finally {
            bus.dispose();
            client.disconnect();
            server.publish(topic, new byte[0], 0, true); // the app publishes retained: clear it
            server.disconnect();
            server.close();
        }
    }

    @Test
    public void disconnectStopsTheReconnectTimer() throws Exception {
        String imei = "860000000001012";
        // Port 0 picks a free port on loopback; the backlog of 5 lets attempts queue until accept
        // is called.
        try (ServerSocket dropping = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ConfigNetBean net = Host.localNet("vi/t1/mqtt/" + System.nanoTime());
            net.setIp("tcp://127.0.0.1:" + dropping.getLocalPort()); // a server that closes each connection: connect fails
            App.Companion.getInstance().getAppComponent().getPreferenceStore().setConfigNet(net);
            Host.device(imei);
            App.Companion.setDeviceId(imei);
            // The 50 ms accept timeout keeps each poll of the callable short, so pumpUntil keeps
            // pumping while nothing connects.
            dropping.setSoTimeout(50);
            // A one-element array because the lambda cannot assign to a local int.
            int[] tries = {0};
            Callable<Boolean> tried = () -> {
                // Each accepted socket is closed at once, so one accept counts one connect attempt
                // and that attempt fails.
                try (Socket s = dropping.accept()) {
                    tries[0]++;
                } catch (SocketTimeoutException none) {
                }
                // Two attempts show the reconnect timer fired at least once after the first
                // connect.
                return tries[0] >= 2;
            };
            vi.com.viproject.monitor.MqttClient client = vi.com.viproject.monitor.MqttClient.Companion.getInstance();
            try {
                client.connect();
                assertTrue("the reconnect timer tries again", Host.pumpUntil(tried, 15000));
                // The half-second pump lets an attempt already under way finish before the count
                // is reset.
                Host.pump(500);
                client.disconnect();
                tries[0] = 0;
                // Its result is ignored: the expected outcome is an 8 s timeout with no attempts,
                // checked below.
                Host.pumpUntil(tried, 8000);
                assertEquals("no connect after disconnect", 0, tries[0]);
            } finally {
                // Disconnects again so the client is stopped even when an assertion above fails.
                client.disconnect();
            }
        }
    }
}
