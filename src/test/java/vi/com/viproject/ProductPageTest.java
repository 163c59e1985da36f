/*
 * Checks the product page of the main screen through MainScreenTest.Rig, which feeds server
 * messages to the app and records what the app sends. An AEB product list is read back from the
 * laid-out RecyclerView rows. A BBA channel update must change one row and the count label, and a
 * paid CUT_SEND must start SpringCutActivity with the order number and channel. The second test
 * covers the heartbeat: ACA requests go out while no data has arrived and stop once it has. It
 * also checks that unknown channels and unpaid orders change nothing, and that finishing the cut
 * page sends the AEA pay message for the queued order.
 */
package vi.com.viproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.app.App;
import vi.com.viproject.model.bean.EventEnum;
import vi.com.viproject.ui.main.SpringCutActivity;
import vi.com.viproject.util.AppUtil;

/** Job 4: the product page (HomeFragment + ProductPresenter) inside the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    /**
     * One product, channel 101, price 300, margin 5. Its row shows the margin as the last column,
     * giving "101 Tea 300 5".
     */
    private static final String TEA = "{\"ch\":101,\"productName\":\"Tea\",\"price\":300,\"margin\":5,\"capacity\":10}";
    /**
     * Built per test; close releases it after each test.
     */
    private MainScreenTest.Rig rig;

    @After
    public void close() throws Exception {
        if (rig != null) rig.close();
    }

    @Test
    public void listsProductsUpdatesChannelAndOpensPaidOrder() throws Exception {
        rig = new MainScreenTest.Rig("860000000002021");
        Activity a = rig.main.get();
        rig.send("{\"mType\":\"AEB\",\"datas\":[" + TEA
                + ",{\"ch\":102,\"productName\":\"Cake\",\"price\":450,\"margin\":2,\"capacity\":10}]}");
        assertTrue(Host.pumpUntil(() -> rows(a).size() == 2, 15000));
        assertEquals(Arrays.asList("101 Tea 300 5", "102 Cake 450 2"), rows(a));

        rig.send("{\"mType\":\"BBA\",\"ch\":101,\"surplus\":3,\"capacity\":10,\"price\":280,\"status\":1}");
        // The BBA update changes only channel 101: price 300 → 280 and the left count 5 → 3, while
        // row 102 keeps its listed values.
        assertTrue(Host.pumpUntil(() -> rows(a).get(0).equals("101 Tea 280 3"), 15000));
        assertEquals("102 Cake 450 2", rows(a).get(1));
        // The count label shows the surplus 3 from the same update.
        assertEquals("3", MainScreenTest.text(a, R.id.mTvCount));

        rig.send("{\"mType\":\"CUT_SEND\",\"payResult\":1,\"ch\":101,\"orderNo\":\"T2-0001\"}");
        Intent cut = nextActivity();
        assertEquals(SpringCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("T2-0001", cut.getStringExtra("it_order_number"));
        assertEquals(101, cut.getIntExtra("it_product", 0));
    }

    @Test
    public void heartbeatUntilDataUnknownChannelAndUnpaidOrderIgnored() throws Exception {
        rig = new MainScreenTest.Rig("860000000002022");
        Activity a = rig.main.get();
        // Index into the recorded messages, so await only looks at what is sent from here on.
        int start = rig.got.size();
        // Ten seconds of main-looper time with no product data lets the heartbeat timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // no data yet: the heartbeat asks
        rig.await("ACA", start);

        rig.send("{\"mType\":\"AEB\",\"datas\":[" + TEA + "]}");
        assertTrue(Host.pumpUntil(() -> rows(a).size() == 1, 15000));
        // Marks the point after which no ACA may appear; checked at the end.
        int data = rig.got.size();
        rig.send("{\"mType\":\"BBA\",\"ch\":999,\"surplus\":9,\"capacity\":10,\"price\":1,\"status\":1}");
        rig.send("{\"mType\":\"CUT_SEND\",\"payResult\":0,\"ch\":101,\"orderNo\":\"T2-unpaid\"}");
        rig.send("{\"mType\":\"CUT_SEND\",\"payResult\":1,\"ch\":101,\"orderNo\":\"T2-paid\"}");
        // nextActivity returns the first queued start, so the paid order being first shows the
        // unpaid one started nothing.
        assertEquals("T2-paid", nextActivity().getStringExtra("it_order_number")); // the unpaid one opened nothing
        assertEquals(Arrays.asList("101 Tea 300 5"), rows(a));
        // Channel 999 is not listed, so its surplus 9 must not reach the count label.
        assertNotEquals("9", MainScreenTest.text(a, R.id.mTvCount));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // data arrived: the heartbeat is quiet
        AppUtil.INSTANCE.postEvent(EventEnum.SPRING_PAGE_FINISH); // the queued paid order's pay message goes out
        JSONObject pay = rig.await("AEA", data);
        assertEquals("T2-paid", pay.getString("orderNo"));
        // Each message sent since data arrived is checked, so even one heartbeat after data fails
        // the test.
        for (JSONObject m : rig.got.subList(data, rig.got.size())) assertNotEquals("ACA", m.optString("mType"));
    }

    /** The product rows as "ch name price left", after laying the list out. */
    private static List<String> rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // Without an explicit measure and layout at a fixed 800×1200 size the list has no child
        // rows here; only rows laid out in that area are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(MainScreenTest.text(row, R.id.mTvCh) + " " + MainScreenTest.text(row, R.id.tv_name) + " "
                    + MainScreenTest.text(row, R.id.tv_price) + " " + MainScreenTest.text(row, R.id.mTvCapacity));
        }
        return out;
    }

    /**
     * Polls the app's queue of started activities. getNextStartedActivity removes the intent it
     * returns, so the first hit is kept in a one-element array and polling stops.
     */
    static Intent nextActivity() throws Exception {
        Intent[] next = {null};
        Host.pumpUntil(() -> {
            if (next[0] == null) next[0] = shadowOf(App.Companion.getInstance()).getNextStartedActivity();
            return next[0] != null;
        }, 15000);
        // pumpUntil's result is not checked above, so a null is caught here with a message.
        assertTrue("an activity was started", next[0] != null);
        return next[0];
    }
}
