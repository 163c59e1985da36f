/*
 * Loads product records that match a date and dispense, report and light filters, and builds a
 * summary text for the view. queryRecords counts dispense successes by code 0, acknowledged
 * reports by server 1 and failed reports by server 2 among the returned records. It derives the
 * remaining counts by subtraction and shows the text before returning the list unchanged.
 */
package vi.com.viproject.presenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BasePresenter;
import vi.com.viproject.base.DeviceCheckContract;
import vi.com.viproject.base.view.DataListener;
import vi.com.viproject.util.PercentFormatter;
import vi.com.viproject.database.RealmLocalDataSource;
import vi.com.viproject.network.ApiService;
import vi.com.viproject.data.SharedPreferenceStore;
import vi.com.viproject.model.bean.ProductRecordBean;

public final class RecordPresenter extends BasePresenter<DataListener> implements DeviceCheckContract {
    /**
     * The only injected dependency kept; the others are only checked for null.
     */
    @NotNull
    private final RealmLocalDataSource recordDb;

    @Inject
    public RecordPresenter(@NotNull SharedPreferenceStore prefHelper,
                           @NotNull RealmLocalDataSource dbHelper,
                           @NotNull ApiService httpHelper) {
        Intrinsics.checkParameterIsNotNull(prefHelper, "prefHelper");
        Intrinsics.checkParameterIsNotNull(dbHelper, "dbHelper");
        Intrinsics.checkParameterIsNotNull(httpHelper, "httpHelper");
        this.recordDb = dbHelper;
    }

    /**
     * Delegates record deletion to the local store.
     */
    public void clearRecords() {
        recordDb.clearProductRecords();
    }

    @NotNull
    public List<ProductRecordBean> queryRecords(@NotNull String date, int shipFilter, int reportFilter, int lightFilter) {
        Intrinsics.checkParameterIsNotNull(date, "date");

        // Every count below covers only the records that pass the filters.
        List<ProductRecordBean> records = recordDb.queryProductRecords(date, shipFilter, reportFilter, lightFilter);
        // Every count below covers only the filtered records, not all records for the date.
        int total = records.size();

        // 出货成功：code == 0
        ArrayList<ProductRecordBean> successful = new ArrayList<>();
        Iterator<ProductRecordBean> iterator = records.iterator();
        while (iterator.hasNext()) {
            ProductRecordBean record = iterator.next();
            if (record.getCode() == 0) {
                successful.add(record);
            }
        }

        int successCount = successful.size();
        // A failure is any code other than 0, so 10 records with 8 successes give 2 failures.
        int failCount = total - successCount;

        // 上报成功：server == 1
        ArrayList<ProductRecordBean> uploaded = new ArrayList<>();
        Iterator<ProductRecordBean> uploadedIterator = records.iterator();
        while (uploadedIterator.hasNext()) {
            ProductRecordBean record = uploadedIterator.next();
            if (record.getServer() == 1) {
                uploaded.add(record);
            }
        }

        int uploadedCount = uploaded.size();

        // 上报失败：server == 2
        ArrayList<ProductRecordBean> needUpload = new ArrayList<>();
        Iterator<ProductRecordBean> needUploadIterator = records.iterator();
        while (needUploadIterator.hasNext()) {
            ProductRecordBean record = needUploadIterator.next();
            if (record.getServer() == 2) {
                needUpload.add(record);
            }
        }

        int needUploadCount = needUpload.size();
        // Unknown covers every server value other than 1 or 2, such as 0; with 10 records, 6
        // uploaded and 2 failed reports, unknown is 2.
        int unknownCount = total - uploadedCount - needUploadCount;

        PercentFormatter percentFormatter = PercentFormatter.instance;
        // The total is passed as a float to the percent formatter for both rates.
        float total1 = (float) total;
        String tip = "总数量:" + total
                + " 出货成功率" + percentFormatter.formatPercent(successCount, total1)
                + "(失败:"
                + failCount
                + "次) \n上报成功率"
                + PercentFormatter.instance.formatPercent(uploadedCount, total1)
                + "(失败:"
                + needUploadCount
                + "次,未知:"
                + unknownCount
                + "次)";

        // The summary goes to the view only when one is attached, and the records are returned
        // either way.
        DataListener view = getView();
        if (view != null) {
            view.showSummary(tip);
        }

        return records;
    }
}
