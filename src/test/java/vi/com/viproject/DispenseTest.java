/*
 * Drives the dispense page against the local broker and the ticket dispenser. The first test lets
 * a paid-order message from the server open the page over a running main screen. It then checks
 * that one ticket is printed, the channel's stock drops by one, and one CUT_RESULT goes out. After
 * the server's RAE, the record must be saved as acknowledged and never sent again. The second test
 * opens the page directly with an empty dispenser and expects the stock error.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vi.com.viproject.app.App;
import vi.com.viproject.app.AppConstants;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.model.bean.Product;
import vi.com.viproject.model.bean.ProductRecordBean;
import vi.com.viproject.monitor.TicketPrinter;
import vi.com.viproject.ui.main.SpringCutActivity;

/** Job 5: SpringCutActivity + DispensePresenter print through the ticket dispenser, report and record. */
@RunWith(RobolectricTestRunner.class)
public class DispenseTest {
    private ActivityController<SpringCutActivity> screen;
    /**
     * Only the first test sets this, since it needs the main screen and the server client. The
     * second test leaves it null.
     */
    private MainScreenTest.Rig rig;

    @After
    public void tearDown() throws Exception {
        // The first test destroys its page itself and clears the field, so only a page still open
        // at the end is torn down here, before the rig.
        if (screen != null) screen.pause().stop().destroy();
        if (rig != null) rig.close();
    }

    private RealmLocalDataSource db() {
        return App.Companion.getInstance().getAppComponent().getLocalDataSource();
    }

    /** Opens the dispense page for a paid order with {@code tickets} left in the dispenser (its port opened as the main screen does). */
    private SpringCutActivity dispense(int channel, String order, int tickets) {
        TicketPrinter.instance.openPort();
        TicketPrinter.instance.setRemainingTickets(tickets);
        Intent intent = new Intent(App.Companion.getInstance(), SpringCutActivity.class)
                .putExtra(AppConstants.INSTANCE.getItOrderNumberKey(), order)
                .putExtra(AppConstants.INSTANCE.getItProductKey(), channel);
        screen = Robolectric.buildActivity(SpringCutActivity.class, intent).setup();
        return screen.get();
    }

    /** Waits for the page's result text (it starts with {@code text}) and checks the result icon. */
    private static void shows(SpringCutActivity a, String text, int icon) throws Exception {
        TextView view = a.findViewById(R.id.mTvT1);
        // Polls for up to 15 s of real time, idling the main looper between checks, because the
        // result arrives asynchronously.
        assertTrue(text, Host.pumpUntil(() -> view.getText().toString().startsWith(text), 15000));
        // The icon is checked by the resource id Robolectric records for the drawable.
        assertEquals(icon, shadowOf(((ImageView) a.findViewById(R.id.mIvSuc)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void printsRecordsAndReportsUntilServerAcknowledges() throws Exception {
        String imei = "860000000003501";
        rig = new MainScreenTest.Rig(imei); // the main screen stays under the dispense page
        Product product = new Product();
        // Channel 115 starts with a stock of 4, so one dispense should leave 3.
        product.setCh(115);
        product.setMargin(4);
        db().saveProduct(product);
        // Two tickets in the dispenser, so after one print the query should return 1.
        TicketPrinter.instance.setRemainingTickets(2);
        // Marks where this test's messages start in the server's list, so await and the count
        // below ignore earlier ones such as the Rig's first AAE.
        int from = rig.got.size();
        rig.send("{\"mType\":\"CUT_SEND\",\"payResult\":1,\"ch\":115,\"orderNo\":\"T3-ORDER-1\"}");
        screen = Robolectric.buildActivity(SpringCutActivity.class, ProductPageTest.nextActivity()).setup(); // the paid order's page
        SpringCutActivity a = screen.get();
        shows(a, "出货成功", R.mipmap.tip_suc);
        assertEquals("one ticket printed", 1, TicketPrinter.instance.queryRemainingTickets());
        assertEquals("the channel's stock", 3, db().getProductByChannel(115).getMargin());

        JSONObject cut = rig.await("CUT_RESULT", from);
        assertEquals("T3-ORDER-1", cut.getString("orderNo"));
        assertEquals(imei, cut.getString("clientID"));
        // Acknowledges the CUT_RESULT just received.
        rig.send("{\"mType\":\"RAE\"}");

        // the acknowledged record is saved on the next tick; unacknowledged it would publish again first
        assertTrue("record saved", Host.pumpUntil(() -> !db().queryProductRecords("", -1, -1, -1).isEmpty(), 15000));
        ProductRecordBean record = db().queryProductRecords("", -1, -1, -1).get(0);
        assertEquals(0, record.getCode());
        assertEquals(115, record.getCh());
        assertEquals("T3-ORDER-1", record.getOrder());
        assertEquals("acknowledged", 1, record.getServer());
        assertTrue(record.getDetails(), record.getDetails().contains("H> ") && record.getDetails().contains("Z> "));
        // Counts only the messages received since from, so a count of exactly 1 means the report
        // was not repeated.
        long cuts = rig.got.subList(from, rig.got.size()).stream().filter(m -> "CUT_RESULT".equals(m.optString("mType"))).count();
        assertEquals("no publish after RAE", 1, cuts);
        assertTrue("page closes", a.isFinishing());
        // Comparing the whole details text after 1.5 s shows that no later tick rewrote the
        // record.
        Host.pump(1500); // later ticks neither save nor report the record again
        assertEquals(record.getDetails(), db().queryProductRecords("", -1, -1, -1).get(0).getDetails());
        assertFalse("the main screen stays", rig.main.get().isFinishing());

        screen.pause().stop().destroy();
        screen = null;
        // The order's AEA message is awaited only after the page is destroyed, from the same start
        // index.
        assertEquals("the order's pay message", "T3-ORDER-1", rig.await("AEA", from).getString("orderNo"));
    }

    @Test
    public void emptyDispenserShowsStockError() throws Exception {
        // A topic made unique by the current time, plus a fresh device id. This test needs no rig
        // and no server client.
        Host.localNet("vi/t3/cutempty" + System.currentTimeMillis());
        Host.device("860000000003502");
        shows(dispense(116, "T3-ORDER-2", 0), "出货失败\n当前库存不足", R.mipmap.tip_error);
        // An empty dispenser is not drawn from: the count stays 0.
        assertEquals(0, TicketPrinter.instance.queryRemainingTickets());
    }
}
