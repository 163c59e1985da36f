/*
 * Checks ProductPresenter's product rules against the app's own Realm data source and preferences.
 * It covers which channel numbers belong to a cabinet, which stored products loadProducts returns
 * for a cabinet and tier, and how saved local prices overlay server prices until cleared. It also
 * checks saveProduct with null. Channels follow cabinet × 100 + tier × 10 + slot, as the worked
 * values show.
 */
package vi.com.viproject.presenter;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.app.App;
import vi.com.viproject.component.AppComponent;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.model.bean.LocalPriceBean;
import vi.com.viproject.model.bean.Product;

/** The settings' product rules: channel ranges per cabinet, tier pages and local prices. */
@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest {
    /**
     * The presenter and the direct db calls share one data source, so products written through db
     * are what the presenter reads.
     */
    private final AppComponent component = App.Companion.getInstance().getAppComponent();
    private final RealmLocalDataSource db = component.getLocalDataSource();
    private final ProductPresenter presenter =
            new ProductPresenter(component.getPreferenceStore(), db, component.getApiService());

    @Test
    public void channelRangeCoversTiersOneToEightOfTheCabinet() {
        // Cabinet 1 gives 8 tiers × 10 slots = 80 channels, from 110 (tier 1, slot 0) to 189 (tier
        // 8, slot 9).
        List<Integer> one = presenter.buildChannelRange(1);
        assertEquals(80, one.size());
        assertEquals(110, (int) one.get(0));
        assertEquals(189, (int) one.get(79));
        List<Integer> three = presenter.buildChannelRange(3);
        assertEquals(310, (int) three.get(0));
        assertEquals(389, (int) three.get(79));
    }

    @Test
    public void localPricesOverrideOnlyTheirChannelUntilCleared() {
        // 119 and 130 sit just outside tier 2 of cabinet 1 (120–129); 220 is tier 2 of cabinet 2.
        db.replaceProducts(Arrays.asList(product(119, 100), product(120, 200), product(129, 300), product(130, 400),
                product(220, 500)));
        assertEquals(Arrays.asList(120, 129), channels(presenter.loadProducts(1, 2)));

        presenter.saveLocalPrice(price(120, 99));
        presenter.saveLocalPrice(price(120, 77)); // a channel keeps one local price: the last
        presenter.saveLocalPrice(price(129, 0));  // 0 means none: the server price stays
        List<Product> tier = presenter.loadProducts(1, 2);
        // A local price replaces both price and outPrice for its channel.
        assertEquals(77, tier.get(0).getPrice());
        assertEquals(77, tier.get(0).getOutPrice());
        // Channel 129 only got a 0 local price, so it keeps its server price 300 and an outPrice
        // of 0.
        assertEquals(300, tier.get(1).getPrice());
        assertEquals(0, tier.get(1).getOutPrice());
        assertEquals(500, presenter.loadProducts(2, 2).get(0).getPrice()); // same tier, other cabinet

        // the refill list is every stored product with the server's prices
        List<Product> all = presenter.getLocalProducts();
        // Ordered by channel, and channel 120 still shows 200: local prices do not reach this
        // list.
        assertEquals(Arrays.asList(119, 120, 129, 130, 220), channels(all));
        assertEquals(200, all.get(1).getPrice());

        // clearData removes the local prices, so channel 120 is back to its server price 200.
        presenter.clearData();
        assertEquals(200, presenter.loadProducts(1, 2).get(0).getPrice());
    }

    @Test
    public void savingNoProductWritesNothingAndLaterSavesStillWork() {
        db.replaceProducts(Arrays.asList(product(140, 100)));
        // A null product must neither throw nor store anything, and the saves after it must still
        // be written.
        db.saveProduct(null); // a channel without a stored product
        db.saveProduct(product(141, 200));
        assertEquals(Arrays.asList(140, 141), channels(db.getAllProducts()));
    }

    private static List<Integer> channels(List<Product> products) {
        Integer[] out = new Integer[products.size()];
        for (int i = 0; i < out.length; i++) out[i] = products.get(i).getCh();
        return Arrays.asList(out);
    }

    private static Product product(int ch, long price) {
        Product p = new Product();
        p.setCh(ch);
        p.setPrice(price);
        return p;
    }

    private static LocalPriceBean price(int ch, long price) {
        LocalPriceBean b = new LocalPriceBean();
        b.setCh(ch);
        b.setPrice(price);
        return b;
    }
}
