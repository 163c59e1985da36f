/*
 * Drives each settings screen through its own views and dialogs. Clicks are followed by idling the
 * main looper. VioDialog fragments are found by tag and confirmed with tv_negative, and list
 * dialogs are picked by item click. Results are read back from SharedPreferenceStore, the Realm
 * data source, the started-activity queue and toasts. For ChaSetActivity, they are also read from
 * JSON messages a paho client receives on a local broker topic. RecyclerViews are measured and
 * laid out by hand so their rows can be inspected.
 */
package vi.com.viproject.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.reactivex.disposables.Disposable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vi.com.viproject.Host;
import vi.com.viproject.R;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.model.bean.ConfigNetBean;
import vi.com.viproject.model.bean.EventBean;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.model.bean.Product;
import vi.com.viproject.model.bean.ProductRecordBean;
import vi.com.viproject.monitor.RxBus;
import vi.com.viproject.ui.main.MainActivity;
import vi.com.viproject.ui.set.record.ProductRecordActivity;
import vi.com.viproject.util.DateUtils;

/** The settings screens (job 7), driven through their own views and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static App app() {
        return App.Companion.getInstance();
    }

    private static SharedPreferenceStore prefs() {
        return app().getAppComponent().getPreferenceStore();
    }

    /**
     * Runs everything queued on the main looper, so click handlers' posted work and fragment
     * transactions finish before an assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Removes the intent it reads from the queue; returns null when no activity was started.
     */
    private static String nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Reads the text from the toast's own view (tvMessage), because these toasts carry a custom
     * view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    /** The content of the VioDialog on top. */
    private static View vioDialog(FragmentActivity a) {
        // Idles first, so a dialog shown by the click just made is committed before the lookup by
        // tag.
        idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("VioDialog");
        // Null when no dialog is showing; netSet relies on this after failed validation.
        return f == null ? null : ((DialogFragment) f).requireView();
    }

    private static void confirm(FragmentActivity a) {
        vioDialog(a).findViewById(R.id.tv_negative).performClick();
        idle();
    }

    private static void pick(FragmentActivity a, int index) {
        ListView list = vioDialog(a).findViewById(R.id.list);
        // performItemClick needs the row's view, so one is built from the adapter for that index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** Picks an item of the androidx AlertDialog list on top. */
    private static void pickAlert(int index) {
        // The latest dialog must be an androidx AlertDialog; a platform AlertDialog would fail
        // this cast, which is why cashSet uses ShadowAlertDialog instead.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static RecyclerView rows(Activity a) {
        idle();
        RecyclerView rv = a.findViewById(R.id.mRecyclerView);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 1080×1920. Without this, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static TextView cell(Activity a, int row, int id) {
        // The row must fall inside the laid-out 1920 px; otherwise no holder exists and this
        // throws.
        return rows(a).findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** Focuses the field {@code field} (in touch mode), then presses on the view {@code at}, outside the back view. */
    private static void pressOutsideWhileTyping(Activity a, int field, int at) {
        // getCurrentFocus follows the window's focus, as on a device
        a.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(a).setCurrentFocus(now));
        // requestFocus must succeed; in touch mode this needs a field that is focusable in touch
        // mode.
        assertTrue(a.findViewById(field).requestFocus());
        int[] xy = new int[2];
        View v = a.findViewById(at);
        v.getLocationInWindow(xy);
        // An ACTION_DOWN at the centre of view at, in window coordinates, sent through the
        // activity. The assertion after it requires that this press clears the field's focus.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f, 0));
        assertFalse(a.findViewById(field).isFocused());
    }

    private static void close(ActivityController<?> c) {
        c.pause().stop().destroy();
    }

    @Test
    public void setMenuOpensEachSubScreen() {
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
        // buttons and screens are parallel arrays: each click must start its matching screen while
        // SetActivity stays open.
        int[] buttons = {R.id.mTvSearch, R.id.mBtnMqtt, R.id.mBtnStock, R.id.mBtnOther, R.id.mBtnCut};
        List<Class<?>> screens = Arrays.asList(ProductRecordActivity.class, NetSetActivity.class,
                ChaSetActivity.class, OtherSetActivity.class, TestCutActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            click(c.get(), buttons[i]);
            assertEquals(screens.get(i).getName(), nextStarted());
            assertFalse(c.get().isFinishing());
        }
        click(c.get(), R.id.mIvBack);
        assertTrue(c.get().isFinishing());
        close(c);
    }

    @Test
    public void netSetValidatesSavesAndRestoresDefaults() {
        ActivityController<NetSetActivity> c = Robolectric.buildActivity(NetSetActivity.class).setup();
        NetSetActivity a = c.get();
        // A fresh ConfigNetBean holds the defaults that the form shows and that the default button
        // restores.
        String defaultIp = new ConfigNetBean().getIp();
        assertEquals(defaultIp, ((EditText) a.findViewById(R.id.mEtIp)).getText().toString());

        // An empty name fails validation with a toast, and no confirm dialog opens.
        type(a, R.id.mEtName, "");
        click(a, R.id.mBtnSave);
        assertEquals("信息输入不全", toast());
        assertNull(vioDialog(a));

        click(a, R.id.mTvTest); // preset
        assertEquals(AppConstants.INSTANCE.getMqttBackupHost(), ((EditText) a.findViewById(R.id.mEtIp)).getText().toString());
        type(a, R.id.mEtIp, "tcp://127.0.0.1:1883");
        type(a, R.id.mEtTopic, "vi/t4/net");
        type(a, R.id.mEtName, "user4");
        type(a, R.id.mEtPwd, "pw4");
        type(a, R.id.mEtMedi, "http://127.0.0.1:8080/medi");
        type(a, R.id.mEtGC, "http://127.0.0.1:8080/gc");
        // mIvSign toggles the sign-data flag, which is read back below as isSignData.
        click(a, R.id.mIvSign);
        click(a, R.id.mBtnSave);
        Bundle state = new Bundle(); // the user leaves and comes back; the OS keeps the saved state as a parcel
        // Writing the saved Bundle to a Parcel throws if the state holds anything unparcelable.
        // The confirm dialog opened by save must still be there after restart and resume.
        c.pause().stop().saveInstanceState(state);
        state.writeToParcel(Parcel.obtain(), 0);
        c.restart().resume();
        // Confirming stores the config and starts MainActivity.
        confirm(a);
        ConfigNetBean saved = prefs().getConfigNet();
        assertEquals("tcp://127.0.0.1:1883", saved.getIp());
        assertEquals("vi/t4/net", saved.getTopic());
        assertEquals("user4", saved.getUsername());
        assertEquals("pw4", saved.getPassword());
        assertEquals("http://127.0.0.1:8080/medi", saved.getMediUrl());
        assertEquals("http://127.0.0.1:8080/gc", saved.getGcUrl());
        assertTrue(saved.isSignData());
        assertEquals(MainActivity.class.getName(), nextStarted());

        // The default button also asks for confirmation; it resets the IP and clears the sign
        // flag.
        click(a, R.id.mBtnDefault);
        confirm(a);
        assertEquals(defaultIp, prefs().getConfigNet().getIp());
        assertFalse(prefs().getConfigNet().isSignData());
        close(c);
    }

    @Test
    public void chaSetEditsPriceCapacityAndStock() throws Exception {
        String topic = "vi/t4/cha" + System.nanoTime();
        Host.localNet(topic);
        Host.device("860000000004001");
        // The device id is set both in Host and in App, so that messages published from the app
        // carry this id.
        App.Companion.setDeviceId("860000000004001");
        MqttClient server = Host.server("t4-cha-" + System.nanoTime());
        LinkedBlockingQueue<JsonObject> sent = new LinkedBlockingQueue<>();
        server.subscribe(topic, (t, m) -> {
            if (m.getPayload().length > 0) sent.add(JsonParser.parseString(new String(m.getPayload(), "UTF-8")).getAsJsonObject());
        });
        AtomicBoolean connected = new AtomicBoolean();
        // Editing only starts once the app's MqttClient reports MQTT_CONNECT on RxBus, so the
        // stock messages below are not published before the connection.
        Disposable sub = RxBus.instance.observeEvent(EventBean.class)
                .subscribe(e -> { if (e.getEventId() == EventEnum.MQTT_CONNECT) connected.set(true); });
        vi.com.viproject.monitor.MqttClient.Companion.getInstance().connect();
        assertTrue(Host.pumpUntil(connected::get, 15000));

        RealmLocalDataSource db = app().getAppComponent().getLocalDataSource();
        // 110 and 111 are tier 1 of machine 1 and 120 is tier 2, so the first page has two rows.
        db.replaceProducts(Arrays.asList(product(110, 300, 10, 8), product(111, 400, 10, 2), product(120, 500, 10, 1)));
        ActivityController<ChaSetActivity> c = Robolectric.buildActivity(ChaSetActivity.class).setup();
        ChaSetActivity a = c.get();
        assertEquals(2, rows(a).getAdapter().getItemCount()); // machine 1, tier 1

        // The price cell opens a dialog filled with the server price 300.
        cell(a, 0, R.id.tv_2).performClick();
        EditText price = vioDialog(a).findViewById(R.id.edt_message);
        assertEquals("300", price.getText().toString());
        price.setText("1234567");
        confirm(a);
        // 1234567 is rejected with a toast, and channel 110 keeps no local price (0).
        assertEquals("输入价格有误，请重新设置", toast());
        assertEquals(0, db.getPrice(110));
        cell(a, 0, R.id.tv_2).performClick();
        ((EditText) vioDialog(a).findViewById(R.id.edt_message)).setText("88");
        confirm(a);
        assertEquals(88, db.getPrice(110));
        assertEquals("88", cell(a, 0, R.id.tv_2).getText().toString());

        cell(a, 0, R.id.tv_3).performClick(); // capacity 10 -> 5 pulls the stock 8 down to 5
        // Item 5 is capacity 5; the margin of 8 is pulled down to 5 with it.
        pick(a, 5);
        // The ABA message carries the channel, the new capacity, the surplus and the local price
        // 88.
        JsonObject msg = waitFor(sent);
        assertEquals(AppConstants.INSTANCE.getAbaCode(), msg.get("mType").getAsString());
        assertEquals(110, msg.get("ch").getAsInt());
        assertEquals(5, msg.get("capacity").getAsInt());
        assertEquals(5, msg.get("surplus").getAsInt());
        assertEquals(88, msg.get("price").getAsLong());
        assertEquals("5", cell(a, 0, R.id.tv_4).getText().toString());

        cell(a, 1, R.id.tv_4).performClick(); // stock of 111
        // Item 3 on the stock dialog publishes an AIA message with count 3.
        pick(a, 3);
        msg = waitFor(sent);
        assertEquals(AppConstants.INSTANCE.getAiaCode(), msg.get("mType").getAsString());
        assertEquals(111, msg.get("ch").getAsInt());
        assertEquals(3, msg.get("count").getAsInt());

        click(a, R.id.mTvClear); // back to the server prices
        // Clearing removes the local prices after confirmation, so the cell shows the server price
        // 300 again.
        confirm(a);
        assertEquals(0, db.getPrice(110));
        assertEquals("300", cell(a, 0, R.id.tv_2).getText().toString());

        close(c);
        sub.dispose();
        vi.com.viproject.monitor.MqttClient.Companion.getInstance().disconnect();
        // Clears the retained message on the broker, so later subscribers to this topic do not
        // receive this run's last message.
        server.publish(topic, new byte[0], 0, true);
        server.disconnect();
    }

    private static JsonObject waitFor(LinkedBlockingQueue<JsonObject> q) throws Exception {
        // pumpUntil's result is ignored; an empty queue after the wait fails on the poll instead,
        // with its own message.
        Host.pumpUntil(() -> !q.isEmpty(), 15000);
        JsonObject m = q.poll();
        assertTrue("nothing published", m != null);
        return m;
    }

    /**
     * margin is the stock shown in tv_4; capacity caps it.
     */
    private static Product product(int ch, long price, int capacity, int margin) {
        Product p = new Product();
        p.setCh(ch);
        p.setPrice(price);
        p.setCapacity(capacity);
        p.setMargin(margin);
        return p;
    }

    @Test
    public void otherSetSavesCompanyPhoneAndVoice() {
        ActivityController<OtherSetActivity> c = Robolectric.buildActivity(OtherSetActivity.class).setup();
        type(c.get(), R.id.mEtCompany, "T4 Tickets");
        type(c.get(), R.id.mEtPhone, "0123456789");
        // The values are saved when the screen is left with back, not as they are typed.
        click(c.get(), R.id.mIvVoice);
        click(c.get(), R.id.mIvBack);
        assertEquals("T4 Tickets", prefs().getConfigInfo().getCompany());
        assertEquals("0123456789", prefs().getConfigInfo().getPhone());
        assertTrue(prefs().getConfigInfo().isVoice());
        assertTrue(c.get().isFinishing());
        close(c);
    }

    @Test
    public void testCutSetsAndQueriesStockAndStoresInch() {
        // Touch mode makes focus behave as on a touchscreen, which pressOutsideWhileTyping relies
        // on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<TestCutActivity> c = Robolectric.buildActivity(TestCutActivity.class).setup();
        TestCutActivity a = c.get();
        assertEquals("5", ((EditText) a.findViewById(R.id.mEtSpringCount)).getText().toString());
        ((CompoundButton) a.findViewById(R.id.switch_device)).setChecked(true);
        type(a, R.id.mEtRest, "7");
        // Set writes stock 7; search reads the same 7 back into mTvCount.
        click(a, R.id.mBtnSet);
        assertEquals("设置成功", toast());
        click(a, R.id.mBtnSearch);
        assertEquals("成功： 剩余票 7 张", ((TextView) a.findViewById(R.id.mTvCount)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.logView)).getText().toString().contains("打开串口: 成功"));

        type(a, R.id.mEtSpringCount, "9");
        // The spring count is stored as the config's inch value.
        click(a, R.id.mBtnSpringSet);
        assertEquals(9, prefs().getConfigInfo().getInch());
        pressOutsideWhileTyping(a, R.id.mEtRest, R.id.mBtnSearch);
        close(c);
    }

    @Test
    public void cashSetStoresTheStyle() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<CashSetActivity> c = Robolectric.buildActivity(CashSetActivity.class).setup();
        assertEquals("无", ((TextView) c.get().findViewById(R.id.tv_style_cash)).getText().toString());
        click(c.get(), R.id.layout_cash);
        // This screen uses a platform AlertDialog; item 2 is stored as cash type 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals(2, prefs().getCashType());
        pressOutsideWhileTyping(c.get(), R.id.et_bill, R.id.layout_cash);
        close(c);
        // A new instance shows the text of the stored type, so the choice survives the screen
        // being rebuilt.
        c = Robolectric.buildActivity(CashSetActivity.class).setup();
        assertEquals("大额", ((TextView) c.get().findViewById(R.id.tv_style_cash)).getText().toString());
        close(c);
    }

    @Test
    public void productRecordsFilterAndShowRates() {
        RealmLocalDataSource db = app().getAppComponent().getLocalDataSource();
        // Codes: two are 0 and two fail. Server values 1, 2, 0, 1 give 2 report successes, 1
        // failure and 1 unknown. Both rates come out at 2 of 4 = 50.00%.
        db.saveProductRecord(record("2024/03/05 10:00:00", 0, 1, 1));
        db.saveProductRecord(record("2024/03/05 11:00:00", 10001, 2, 0));
        db.saveProductRecord(record("2024/03/06 09:00:00", 0, 0, 0));
        db.saveProductRecord(record("2024/03/04 23:59:59", 10004, 1, 1));
        ActivityController<ProductRecordActivity> c = Robolectric.buildActivity(ProductRecordActivity.class).setup();
        ProductRecordActivity a = c.get();
        TextView hint = a.findViewById(R.id.mTvHint);
        assertEquals(4, rows(a).getAdapter().getItemCount());
        assertEquals("2024/03/06 09:00:00", cell(a, 0, R.id.mTvTime).getText().toString());
        assertEquals("总数量:4 出货成功率50.00%(失败:2次) \n上报成功率50.00%(失败:1次,未知:1次)", hint.getText().toString());

        click(a, R.id.mBtnSpring);
        pickAlert(2); // failed dispenses
        assertEquals(2, rows(a).getAdapter().getItemCount());
        // Both failures remain; the newest, 10001 at 03/05 11:00, is first.
        assertEquals("失败-10001", cell(a, 0, R.id.mTvSpring).getText().toString());

        click(a, R.id.mBtnDate);
        pickAlert(1); // choose a date
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the date becomes 2024/03/05.
        picker.updateDate(2024, 2, 5);
        // Applies the picked date as if the positive button had been pressed.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals("2024/03/05", ((TextView) a.findViewById(R.id.mBtnDate)).getText().toString());
        assertEquals(1, rows(a).getAdapter().getItemCount());
        // Failures on 03/05 leave only the 10001 record; its server value 2 makes the report rate
        // 0.0% with 1 failure.
        assertEquals("总数量:1 出货成功率0.0%(失败:1次) \n上报成功率0.0%(失败:1次,未知:0次)", hint.getText().toString());

        click(a, R.id.mBtnSpring);
        // Item 0 drops the dispense filter.
        pickAlert(0);
        click(a, R.id.mBtnLight);
        // On 03/05 only the 10:00 record has light 1; its code 0 and server 1 give 100.00% for
        // both rates.
        pickAlert(1); // with light screen
        assertEquals(1, rows(a).getAdapter().getItemCount());
        assertEquals("总数量:1 出货成功率100.00%(失败:0次) \n上报成功率100.00%(失败:0次,未知:0次)", hint.getText().toString());
        close(c);
    }

    private static ProductRecordBean record(String time, int code, int server, int light) {
        ProductRecordBean r = new ProductRecordBean();
        r.setTime(DateUtils.instance.parseTime(time, DateUtils.instance.getDefaultFormat()));
        r.setCode(code);
        r.setServer(server);
        r.setLight(light);
        return r;
    }
}
