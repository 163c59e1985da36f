/*
 * Checks RecordRulesTest's two subjects against the app's Realm data source. queryProductRecords
 * filters by day, dispense result, report status and light, and returns records newest first.
 * RecordPresenter turns a query's records into a rate summary. A filter of -1 means that field is
 * not filtered, and "" means any date. Times go in and come out as text in DateUtils' default
 * format, such as 2024/03/05 12:00:00.
 */
package vi.com.viproject.presenter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vi.com.viproject.app.App;
import vi.com.viproject.base.view.DataListener;
import vi.com.viproject.component.AppComponent;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.model.bean.ProductRecordBean;
import vi.com.viproject.util.DateUtils;

/** The dispense-record rules: queryProductRecords' filters and RecordPresenter's rates. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
    private final AppComponent component = App.Companion.getInstance().getAppComponent();
    private final RealmLocalDataSource db = component.getLocalDataSource();

    /**
     * Parses text such as 2024/03/05 12:00:00 into the stored long time.
     */
    private static long at(String time) {
        return DateUtils.instance.parseTime(time, DateUtils.instance.getDefaultFormat());
    }

    private void save(String time, int code, int server, int light) {
        ProductRecordBean r = new ProductRecordBean();
        r.setTime(at(time));
        r.setCode(code);
        r.setServer(server);
        r.setLight(light);
        db.saveProductRecord(r);
    }

    /**
     * Returns each match as parseTime text, so assertions compare strings in the same format that
     * was saved.
     */
    private List<String> times(String date, int shipFilter, int reportFilter, int lightFilter) {
        List<String> out = new ArrayList<>();
        for (ProductRecordBean r : db.queryProductRecords(date, shipFilter, reportFilter, lightFilter)) out.add(r.parseTime());
        return out;
    }

    private static List<String> list(String... s) {
        return java.util.Arrays.asList(s);
    }

    @Test
    public void queryFiltersEachFieldAndSortsNewestFirst() {
        // The five times sit on the day edges: the last second before 03/05, its first and last
        // seconds, its middle, and the first second after.
        save("2024/03/04 23:59:59", 0, 1, 1);
        save("2024/03/05 00:00:00", 10001, 2, 0);
        save("2024/03/05 12:00:00", 0, 0, 1);
        save("2024/03/05 23:59:59", 10004, 1, 0);
        save("2024/03/06 00:00:00", 0, 2, 0);

        // With every filter at -1, all five records come back, and the newest is first.
        assertEquals(5, times("", -1, -1, -1).size());
        assertEquals("2024/03/06 00:00:00", times("", -1, -1, -1).get(0));
        // a date covers its whole day, both ends included, and nothing of the days around it
        assertEquals(list("2024/03/05 23:59:59", "2024/03/05 12:00:00", "2024/03/05 00:00:00"),
                times("2024/03/05", -1, -1, -1));
        // Ship filter 0 selects code 0; filter 1 selects any non-zero code (10001, 10004).
        assertEquals(list("2024/03/06 00:00:00", "2024/03/05 12:00:00", "2024/03/04 23:59:59"), times("", 0, -1, -1));
        assertEquals(list("2024/03/05 23:59:59", "2024/03/05 00:00:00"), times("", 1, -1, -1));
        // The report filter matches the server field exactly: 1, 2 or 0.
        assertEquals(list("2024/03/05 23:59:59", "2024/03/04 23:59:59"), times("", -1, 1, -1));
        assertEquals(list("2024/03/06 00:00:00", "2024/03/05 00:00:00"), times("", -1, 2, -1));
        assertEquals(list("2024/03/05 12:00:00"), times("", -1, 0, -1));
        assertEquals(list("2024/03/05 12:00:00", "2024/03/04 23:59:59"), times("", -1, -1, 1));
        // Filters combine: only the 03/05 record with a non-zero code, server 2 and light 0 is
        // left.
        assertEquals(list("2024/03/05 00:00:00"), times("2024/03/05", 1, 2, 0));
        assertEquals(list(), times("2024/03/07", -1, -1, -1));
    }

    @Test
    public void ratesCountTheQueriedRecordsAndSurviveNone() {
        RecordPresenter presenter = new RecordPresenter(component.getPreferenceStore(), db, component.getApiService());
        List<String> tips = new ArrayList<>();
        // Each summary the presenter sends to the view is appended to tips.
        presenter.attachView((DataListener) tips::add);

        // With no records, each rate is 0.0% instead of a division by zero; each query sends one
        // summary to the attached view.
        assertEquals(0, presenter.queryRecords("", -1, -1, -1).size());
        assertEquals("总数量:0 出货成功率0.0%(失败:0次) \n上报成功率0.0%(失败:0次,未知:0次)", tips.get(0));

        save("2024/03/05 10:00:00", 0, 1, 0);
        save("2024/03/05 11:00:00", 0, 2, 0);
        save("2024/03/05 12:00:00", 10002, 0, 0);
        assertEquals(3, presenter.queryRecords("", -1, -1, -1).size());
        // Dispense: 2 of 3 records have code 0, so 66.67% with 1 failure. Report: server 1 counts
        // as success (1/3 = 33.33%), 2 as failure and 0 as unknown.
        assertEquals("总数量:3 出货成功率66.67%(失败:1次) \n上报成功率33.33%(失败:1次,未知:1次)", tips.get(1));

        presenter.clearRecords();
        // clearRecords empties the stored records, not just the presenter's list.
        assertEquals(0, db.queryProductRecords("", -1, -1, -1).size());
        presenter.detachView();
    }
}
