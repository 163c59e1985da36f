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


    /**
     * Realm instances are tied to the thread that opens them, so call every method on the thread
     * that built this object.
     */
    @Inject
    public RealmLocalDataSource() {
        // Get a Realm instance for this thread
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // When the stored schema no longer matches the model classes, the file is deleted and
        // recreated, losing all records rather than migrating them.
        builder.deleteRealmIfMigrationNeeded();
        builder.name(DB_NAME);
        final Realm realm2 = Realm.getInstance(builder.build());
        this.realm = realm2;
    }

    public void saveProductRecord(@NotNull ProductRecordBean recordBean) {
        this.realm.G();
        this.realm.e0(recordBean);
        this.realm.I();
    }

    public void saveTempRecord(@NotNull TempRecordBean tempRecordBean) {
        this.realm.G();
        this.realm.e0(tempRecordBean);
        this.realm.I();
    }

    public void clearLocalPrices() {
        // The results are read before G(); a null result skips a() but I() still runs. The other
        // clear methods follow the same order.
        RealmResults results = this.realm.r0(LocalPriceBean.class).j();
        this.realm.G();
        if (results != null)
            results.a();
        this.realm.I();
    }


    public void saveLocalPrice(@NotNull LocalPriceBean localPriceBean) {
        this.realm.G();
        this.realm.e0(localPriceBean);
        this.realm.I();
    }


    @Override
    public void saveVoice(@NotNull VoiceBean voiceBean) {
        this.realm.G();
        this.realm.e0(voiceBean);
        this.realm.I();
    }

    public void saveLight(int cabinetNo, int screenStatus) {
        // Cabinet 0 is stored as cabinet 1.
        if (cabinetNo == 0) cabinetNo = 1;
        LightBean bean = new LightBean();
        bean.setCabinetNo(cabinetNo);
        bean.setScreenStatus(screenStatus);
        this.realm.G();
        this.realm.e0(bean);
        this.realm.I();
    }

    public void saveLights(@NotNull List<? extends LightBean> beans) {
        this.realm.G();
        this.realm.f0(beans);
        this.realm.I();
    }

    @Override
    public void clearProductRecords() {
        RealmResults results = this.realm.r0(ProductRecordBean.class).j();
        this.realm.G();
        if (results != null)
            results.a();
        this.realm.I();
    }

    @Override
    public void clearTempRecords() {
        RealmResults results = this.realm.r0(TempRecordBean.class).j();
        this.realm.G();
        if (results != null)
            results.a();
        this.realm.I();
    }


    public int getScreenStatus(int cabinetNo) {
        RealmQuery query = this.realm.r0(LightBean.class);
        query.e("cabinetNo", cabinetNo);
        LightBean bean = (LightBean) query.l();
        // A missing row returns 0, the same as a stored status of 0.
        if (bean == null) return 0;
        return bean.getScreenStatus();
    }


    @NotNull
    @Override
    public List<OutBean> getOutBeans() {
        RealmResults results = this.realm.r0(OutBean.class).j();
        // copyFromRealm returns detached copies: they stay usable after the Realm closes or on
        // other threads, and edits to them are not saved.
        List<OutBean> data = this.realm.copyFromRealm(results);
        return data;
    }

    public long getPrice(int channel) {
        RealmQuery query = this.realm.r0(LocalPriceBean.class);
        query.e("ch", channel);
        LocalPriceBean bean = (LocalPriceBean) query.l();
        // A missing row returns price 0, the same as a stored price of 0.
        if (bean == null) return 0;
        return bean.getPrice();
    }

    public void replaceProducts(@NotNull List<? extends Product> bean) {
        RealmResults results = this.realm.r0(Product.class).j();
        // a() on the old results comes before f0 with the new list, both inside one G()/I() pair.
        this.realm.G();
        if (results != null)
            results.a();
        this.realm.f0(bean);
        this.realm.I();
    }

    public void saveProduct(@Nullable Product bean) {
        this.realm.G();
        this.realm.e0(bean);
        this.realm.I();
    }


    @Override
    @Nullable
    public VoiceBean findVoiceByText(@NotNull String text) {
        RealmQuery query = this.realm.r0(VoiceBean.class);
        query.f("text", text);
        VoiceBean bean = (VoiceBean) query.l();
        // Null when no voice has this exact text.
        if (bean == null) return null;
        return (VoiceBean) this.realm.Y(bean);
    }


    @NotNull
    public List<Product> getProductsByChannel(int cabinetNo, int channel) {
        RealmQuery query = this.realm.r0(Product.class);
        // The span is cabinet*100 + channel*10 plus 0 to 9: cabinet 2, channel 3 gives 230 to 239.
        // Channel must stay within 0 to 9 or the span reaches the next cabinet's hundred.
        int curStart = cabinetNo * 100 + channel * 10;
        int curEnd = curStart + 9;
        query.a("ch", curStart, curEnd);
        RealmResults results = query.j();
        List<Product> data = this.realm.copyFromRealm(results);
        return data;
    }

    @Nullable
    public Product getProductByChannel(int channel) {
        RealmQuery query = this.realm.r0(Product.class);
        query.e("ch", channel);
        Product bean = (Product) query.l();
        if (bean == null) return null;
        return (Product) this.realm.Y(bean);
    }


    @NotNull
    public List<Product> getAllProducts() {
        RealmResults results = this.realm.r0(Product.class).j();
        List<Product> data = this.realm.copyFromRealm(results);
        return data;
    }


    public void deleteProductRecordsBefore(int days) {
        long start = DateUtils.instance.currentTimeMillis();
        // The long cast keeps the product from overflowing int, which would happen from 25 days
        // up. 7 days puts the cutoff 604,800,000 ms before now; 0 days puts it at now.
        long end = start - ((long) days * 24 * 3600 * 1000);
        RealmQuery query = this.realm.r0(ProductRecordBean.class);
        query.b("time", 0L, end);
        RealmResults results = query.j();
        this.realm.G();
        if (results != null)
            results.a();
        this.realm.I();
    }

    public void deleteTempRecordsBefore(int days) {
        long start = DateUtils.instance.currentTimeMillis();
        long end = start - ((long) days * 24 * 3600 * 1000);
        RealmQuery query = this.realm.r0(TempRecordBean.class);
        query.b("time", 0L, end);
        RealmResults results = query.j();
        this.realm.G();
        if (results != null)
            results.a();
        this.realm.I();
    }


    @NotNull
    public List<ProductRecordBean> queryProductRecords(@NotNull String date, int paid, int save, int pushType) {
        RealmQuery query = this.realm.r0(ProductRecordBean.class);
        // An empty date sets no time bound. Otherwise the date plus " 00:00:00" or " 23:59:59"
        // must parse with the default format, covering that whole day.
        if (!TextUtils.isEmpty(date)) {
            String start = date + " 00:00:00";
            String end = date + " 23:59:59";
            query.b("time", DateUtils.instance.parseTime(start, DateUtils.instance.getDefaultFormat()), DateUtils.instance.parseTime(end, DateUtils.instance.getDefaultFormat()));
        }
        // paid -1 tests code against -1; 0 and any other value test it against 0 by different
        // conditions.
        if (paid != -1) {
            if (paid != 0)
                query.o("code", 0);
            else
                query.e("code", 0);
        } else {
            query.o("code", -1);
        }
        // A save or pushType of -1 leaves server or light unfiltered.
        if (save != -1)
            query.e("server", save);
        if (pushType != -1)
            query.e("light", pushType);
        // Newest records come first.
        RealmResults results = query.k("time", Sort.DESCENDING);
        List<ProductRecordBean> data = this.realm.copyFromRealm(results);
        return data;
    }
}
