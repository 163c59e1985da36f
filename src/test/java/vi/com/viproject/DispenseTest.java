package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.model.bean.EventBean;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.model.bean.Product;
import vi.com.viproject.model.bean.ProductRecordBean;
import vi.com.viproject.monitor.RxBus;
import vi.com.viproject.monitor.TicketPrinter;
import vi.com.viproject.ui.main.SpringCutActivity;

/** Job 5: SpringCutActivity + DispensePresenter print through the ticket dispenser, report and record. */
@RunWith(RobolectricTestRunner.class)
public class DispenseTest {
    private ActivityController<SpringCutActivity> screen;
    private MqttClient server;
    private String topic;

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (server != null) {
            vi.com.viproject.monitor.MqttClient.Companion.getInstance().disconnect();
            server.unsubscribe(topic);
            server.publish(topic, new byte[0], 0, true); // the app publishes retained: clear it
            server.disconnect();
            server.close();
        }
    }

    private RealmLocalDataSource db() {
        return App.Companion.getInstance().getAppComponent().getDeviceRepository();
    }

    /** Opens the dispense page for a paid order with {@code tickets} left in the dispenser (its port opened as the main screen does). */
    private SpringCutActivity dispense(int channel, String order, int tickets) {
        TicketPrinter.instance.openPort();
        TicketPrinter.instance.setPrintLevel(tickets);
        Intent intent = new Intent(App.Companion.getInstance(), SpringCutActivity.class)
                .putExtra(AppConstants.INSTANCE.getItOrderNumberKey(), order)
                .putExtra(AppConstants.INSTANCE.getItProductKey(), channel);
        screen = Robolectric.buildActivity(SpringCutActivity.class, intent).setup();
        return screen.get();
    }

    /** Waits for the page's result text (it starts with {@code text}) and checks the result icon. */
    private static void shows(SpringCutActivity a, String text, int icon) throws Exception {
        TextView view = a.findViewById(R.id.mTvT1);
        assertTrue(text, Host.pumpUntil(() -> view.getText().toString().startsWith(text), 15000));
        assertEquals(icon, shadowOf(((ImageView) a.findViewById(R.id.mIvSuc)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void printsRecordsAndReportsUntilServerAcknowledges() throws Exception {
        String imei = "860000000003501";
        topic = "vi/t3/cut" + System.currentTimeMillis();
        Host.localNet(topic);
        Host.device(imei);
        App.Companion.setDeviceId(imei);
        AtomicBoolean connected = new AtomicBoolean();
        Disposable watch = RxBus.instance.observeEvent(EventBean.class).subscribe(e -> {
            if (e.getEventId() == EventEnum.MQTT_CONNECT) connected.set(true);
        });
        vi.com.viproject.monitor.MqttClient.Companion.getInstance().connect();
        assertTrue("device connects", Host.pumpUntil(connected::get, 15000));
        watch.dispose();
        server = Host.server("t3-dispense-server");
        List<JsonObject> results = Collections.synchronizedList(new ArrayList<>());
        server.subscribe(topic, (t, m) -> {
            JsonObject json = JsonParser.parseString(new String(m.getPayload(), "UTF-8")).getAsJsonObject();
            if ("CUT_RESULT".equals(json.get("mType").getAsString())) results.add(json);
        });

        Product product = new Product();
        product.setCh(115);
        product.setMargin(4);
        db().saveProduct(product);
        SpringCutActivity a = dispense(115, "T3-ORDER-1", 2);
        shows(a, "出货成功", R.mipmap.tip_suc);
        assertEquals("one ticket printed", 1, TicketPrinter.instance.queryStatus());

        assertTrue("CUT_RESULT published", Host.pumpUntil(() -> !results.isEmpty(), 15000));
        JsonObject cut = results.get(0);
        assertEquals("T3-ORDER-1", cut.get("orderNo").getAsString());
        assertEquals(imei, cut.get("clientID").getAsString());
        Host.send(server, imei, "{\"mType\":\"RAE\"}");

        // the acknowledged record is saved on the next tick; unacknowledged it would publish again first
        assertTrue("record saved", Host.pumpUntil(() -> !db().queryProductRecords("", -1, -1, -1).isEmpty(), 15000));
        ProductRecordBean record = db().queryProductRecords("", -1, -1, -1).get(0);
        assertEquals(0, record.getCode());
        assertEquals(115, record.getCh());
        assertEquals("T3-ORDER-1", record.getOrder());
        assertEquals("acknowledged", 1, record.getServer());
        assertTrue(record.getDetails(), record.getDetails().contains("H> ") && record.getDetails().contains("Z> "));
        assertEquals("no publish after RAE", 1, results.size());
        assertTrue("page closes", a.isFinishing());
    }

    @Test
    public void emptyDispenserShowsStockError() throws Exception {
        Host.localNet("vi/t3/cutempty" + System.currentTimeMillis());
        Host.device("860000000003502");
        shows(dispense(116, "T3-ORDER-2", 0), "出货失败\n当前库存不足", R.mipmap.tip_error);
        assertEquals(0, TicketPrinter.instance.queryStatus());
    }
}
