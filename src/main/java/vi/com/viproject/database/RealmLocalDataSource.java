/*
 * Stores products, per-channel prices, screen light states, voice entries, and product and temp
 * records in one Realm file named by DB_NAME. The constructor opens that file once, and every
 * method reuses it. Writes run copyToRealmOrUpdate or deleteAllFromRealm between beginTransaction
 * and commitTransaction, so a bean whose primary key already exists replaces the stored one. Bean
 * and list reads are copied out with copyFromRealm, so callers hold detached objects. The Realm
 * instance is tied to the thread that built this object, so calls must come from that thread.
 */
package vi.com.viproject.database;

import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.util.DateUtils;
import vi.com.viproject.model.bean.LightBean;
import vi.com.viproject.model.bean.LocalPriceBean;
import vi.com.viproject.model.bean.OutBean;
import vi.com.viproject.model.bean.Product;
import vi.com.viproject.model.bean.ProductRecordBean;
import vi.com.viproject.model.bean.TempRecordBean;
import vi.com.viproject.model.bean.VoiceBean;

public final class RealmLocalDataSource implements LocalDataSource {
    @NotNull
    private static final String DB_NAME = "viproRealm.realm";
    @NotNull
    private final Realm realm;


    @Inject
    public RealmLocalDataSource() {
        // Get a Realm instance for this thread
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // When the schema no longer matches the file, Realm deletes the file and all stored data
        // instead of running a migration.
        builder.deleteRealmIfMigrationNeeded();
        builder.name(DB_NAME);
        this.realm = Realm.getInstance(builder.build());
    }

    public void saveProductRecord(@NotNull ProductRecordBean recordBean) {
        this.realm.beginTransaction();
        // copyToRealmOrUpdate needs a primary key on the bean class; a record whose key already
        // exists replaces the stored one.
        this.realm.copyToRealmOrUpdate(recordBean);
        this.realm.commitTransaction();
    }

    public void saveTempRecord(@NotNull TempRecordBean tempRecordBean) {
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate(tempRecordBean);
        this.realm.commitTransaction();
    }

    public void clearLocalPrices() {
        // The results are read before beginTransaction(); a null result skips deleteAllFromRealm()
        // but commitTransaction() still runs. The other clear methods follow the same order.
        RealmResults results = this.realm.where(LocalPriceBean.class).findAll();
        this.realm.beginTransaction();
        if (results != null)
            results.deleteAllFromRealm();
        this.realm.commitTransaction();
    }


    public void saveLocalPrice(@NotNull LocalPriceBean localPriceBean) {
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate(localPriceBean);
        this.realm.commitTransaction();
    }


    @Override
    public void saveVoice(@NotNull VoiceBean voiceBean) {
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate(voiceBean);
        this.realm.commitTransaction();
    }

    public void saveLight(int cabinetNo, int screenStatus) {
        // Cabinet 0 is stored as cabinet 1, so saveLight(0, 2) and saveLight(1, 2) write the same
        // row. getScreenStatus has no such remap, so getScreenStatus(0) looks for cabinet 0 and
        // returns 0 when no row is found.
        if (cabinetNo == 0) cabinetNo = 1;
        LightBean bean = new LightBean();
        bean.setCabinetNo(cabinetNo);
        bean.setScreenStatus(screenStatus);
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate(bean);
        this.realm.commitTransaction();
    }

    public void saveLights(@NotNull List<? extends LightBean> beans) {
        this.realm.beginTransaction();
        // All beans in the list are written in one transaction and become visible together at
        // commit.
        this.realm.copyToRealmOrUpdate(beans);
        this.realm.commitTransaction();
    }

    @Override
    public void clearProductRecords() {
        RealmResults results = this.realm.where(ProductRecordBean.class).findAll();
        this.realm.beginTransaction();
        if (results != null)
            results.deleteAllFromRealm();
        this.realm.commitTransaction();
    }

    @Override
    public void clearTempRecords() {
        RealmResults results = this.realm.where(TempRecordBean.class).findAll();
        this.realm.beginTransaction();
        if (results != null)
            results.deleteAllFromRealm();
        this.realm.commitTransaction();
    }


    public int getScreenStatus(int cabinetNo) {
        RealmQuery query = this.realm.where(LightBean.class);
        query.equalTo("cabinetNo", cabinetNo);
        LightBean bean = (LightBean) query.findFirst();
        // A cabinet with no stored row reads as screen status 0.
        if (bean == null) return 0;
        return bean.getScreenStatus();
    }


    @NotNull
    @Override
    public List<OutBean> getOutBeans() {
        RealmResults results = this.realm.where(OutBean.class).findAll();
        // copyFromRealm detaches the objects, so the list stays usable after the Realm changes or
        // closes; an empty table gives an empty list.
        List<OutBean> data = this.realm.copyFromRealm(results);
        return data;
    }

    public long getPrice(int channel) {
        RealmQuery query = this.realm.where(LocalPriceBean.class);
        query.equalTo("ch", channel);
        LocalPriceBean bean = (LocalPriceBean) query.findFirst();
        // A channel with no stored price returns 0, the same as a price stored as 0.
        if (bean == null) return 0;
        return bean.getPrice();
    }

    public void replaceProducts(@NotNull List<? extends Product> bean) {
        RealmResults results = this.realm.where(Product.class).findAll();
        // Deleting the old results comes before saving the new list, both inside one transaction.
        this.realm.beginTransaction();
        if (results != null)
            results.deleteAllFromRealm();
        this.realm.copyToRealmOrUpdate(bean);
        this.realm.commitTransaction();
    }

    public void saveProduct(@Nullable Product bean) {
        // A null product is ignored without opening a transaction.
        if (bean == null) return;
        this.realm.beginTransaction();
        this.realm.copyToRealmOrUpdate(bean);
        this.realm.commitTransaction();
    }


    @Override
    @Nullable
    public VoiceBean findVoiceByText(@NotNull String text) {
        RealmQuery query = this.realm.where(VoiceBean.class);
        query.equalTo("text", text);
        VoiceBean bean = (VoiceBean) query.findFirst();
        if (bean == null) return null;
        // Returns a detached copy, so changes the caller makes are not saved until the bean is
        // passed back through saveVoice.
        return this.realm.copyFromRealm(bean);
    }


    @NotNull
    public List<Product> getProductsByChannel(int cabinetNo, int tier) {
        RealmQuery query = this.realm.where(Product.class);
        // The span is cabinet*100 + tier*10 plus 0 to 9: cabinet 2, tier 3 gives 230 to 239.
        // Tier must stay within 0 to 9 or the span reaches the next cabinet's hundred.
        int curStart = cabinetNo * 100 + tier * 10;
        int curEnd = curStart + 9;
        // between includes both ends, so channels 230 and 239 both match.
        query.between("ch", curStart, curEnd);
        RealmResults results = query.findAll();
        List<Product> data = this.realm.copyFromRealm(results);
        return data;
    }

    @Nullable
    public Product getProductByChannel(int channel) {
        RealmQuery query = this.realm.where(Product.class);
        query.equalTo("ch", channel);
        Product bean = (Product) query.findFirst();
        if (bean == null) return null;
        // A missing channel gives null; a found product is returned as a detached copy.
        return this.realm.copyFromRealm(bean);
    }


    @NotNull
    public List<Product> getAllProducts() {
        RealmResults results = this.realm.where(Product.class).findAll();
        List<Product> data = this.realm.copyFromRealm(results);
        return data;
    }


    public void deleteProductRecordsBefore(int days) {
        long start = DateUtils.instance.currentTimeMillis();
        // The long cast comes before the multiply so large day counts do not overflow int: 30 days
        // is 2,592,000,000 ms, above int's maximum of 2,147,483,647.
        long end = start - ((long) days * 24 * 3600 * 1000);
        RealmQuery query = this.realm.where(ProductRecordBean.class);
        // Every record with a time from 0 up to and including the cutoff is removed; days 0 clears
        // everything stamped at or before now.
        query.between("time", 0L, end);
        RealmResults results = query.findAll();
        this.realm.beginTransaction();
        if (results != null)
            results.deleteAllFromRealm();
        this.realm.commitTransaction();
    }

    public void deleteTempRecordsBefore(int days) {
        long start = DateUtils.instance.currentTimeMillis();
        // Same cutoff as deleteProductRecordsBefore, applied to temp records.
        long end = start - ((long) days * 24 * 3600 * 1000);
        RealmQuery query = this.realm.where(TempRecordBean.class);
        query.between("time", 0L, end);
        RealmResults results = query.findAll();
        this.realm.beginTransaction();
        if (results != null)
            results.deleteAllFromRealm();
        this.realm.commitTransaction();
    }


    @NotNull
    public List<ProductRecordBean> queryProductRecords(@NotNull String date, int shipFilter, int reportFilter, int lightFilter) {
        RealmQuery query = this.realm.where(ProductRecordBean.class);
        // An empty date adds no time bound, so records from every day can match. Otherwise the
        // bounds are that day's first and last second, parsed with DateUtils' default format.
        if (!TextUtils.isEmpty(date)) {
            String start = date + " 00:00:00";
            String end = date + " 23:59:59";
            query.between("time", DateUtils.instance.parseTime(start, DateUtils.instance.getDefaultFormat()), DateUtils.instance.parseTime(end, DateUtils.instance.getDefaultFormat()));
        }
        // shipFilter -1 tests code against -1; 0 and any other value test it against 0 by different
        // conditions.
        if (shipFilter != -1) {
            if (shipFilter != 0)
                query.notEqualTo("code", 0);
            else
                query.equalTo("code", 0);
        } else {
            query.notEqualTo("code", -1);
        }
        // A reportFilter or lightFilter of -1 leaves server or light unfiltered.
        if (reportFilter != -1)
            query.equalTo("server", reportFilter);
        if (lightFilter != -1)
            query.equalTo("light", lightFilter);
        // Newest records come first.
        RealmResults results = query.findAllSorted("time", Sort.DESCENDING);
        List<ProductRecordBean> data = this.realm.copyFromRealm(results);
        return data;
    }
}
