package vi.com.viproject.ui.set.record;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.model.bean.ProductRecordBean;

public final class RecordAdapter extends BaseQuickAdapter<ProductRecordBean, BaseViewHolder> {
    public RecordAdapter() {
        super(2131427387, null);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ProductRecordBean recordBean) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(recordBean, "recordBean");
        helper.setBackgroundColor(2131230925, helper.getLayoutPosition() % 2 == 0 ? mContext.getResources().getColor(2131034225) : mContext.getResources().getColor(2131034159));
        helper.setText(2131231066, recordBean.parseTime());
        helper.setText(2131231025, String.valueOf(recordBean.getCh()));
        // A light value of 0 shows "关闭" (off) instead of the number.
        helper.setText(2131231043, recordBean.getLight() != 0 ? String.valueOf(recordBean.getLight()) : "关闭");
        helper.setTextColor(2131231062, mContext.getResources().getColor(recordBean.getCode() == 0 ? 2131034145 : 2131034148));
        // Code 0 reads "成功" (success); any other code reads "失败-" plus the number, e.g. code 3
        // gives "失败-3".
        helper.setText(2131231062, recordBean.getCode() == 0 ? "成功" : Intrinsics.stringPlus("失败-", Integer.valueOf(recordBean.getCode())));
        // Only 1 (success) and 2 (failure) are known server results; every other value, 0
        // included, shows "未知" (unknown).
        switch (recordBean.getServer()) {
            case 1:
                helper.setText(2131231057, "成功");
                break;
            case 2:
                helper.setText(2131231057, "失败");
                break;
            default:
                helper.setText(2131231057, "未知");
                break;
        }

        helper.setText(2131231064, recordBean.getTemp());
        helper.setText(2131231061, String.valueOf(recordBean.getSignal()));
        helper.setText(2131231059, recordBean.getSerial());
        // Details and order are joined with a space before the dash only, as "details -order".
        helper.setText(2131231034, recordBean.getDetails() + " -" + recordBean.getOrder());
        helper.addOnClickListener(2131231034);
        helper.addOnClickListener(2131231062);
    }
}
