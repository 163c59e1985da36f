/*
 * Renders each ProductRecordBean as a row of item_record and turns numeric codes into Chinese
 * labels. A light value of zero reads as off. A code of 0 reads as success, and any other code
 * reads as failure with the code appended. Server values 1 and 2 show a reported success or
 * failure. The detail and result cells are clickable children for the host screen.
 */
package vi.com.viproject.ui.set.record;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.R;
import vi.com.viproject.model.bean.ProductRecordBean;

public final class RecordAdapter extends BaseQuickAdapter<ProductRecordBean, BaseViewHolder> {
    public RecordAdapter() {
        super(R.layout.item_record, null);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull ProductRecordBean recordBean) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(recordBean, "recordBean");
        // Uses the same even/odd background split as elsewhere, but applies it to layout_bg
        // instead of the whole item view.
        helper.setBackgroundColor(R.id.layout_bg, helper.getLayoutPosition() % 2 == 0 ? mContext.getResources().getColor(R.color.row_even) : mContext.getResources().getColor(R.color.row_odd));
        helper.setText(R.id.mTvTime, recordBean.parseTime());
        helper.setText(R.id.mTvCH, String.valueOf(recordBean.getCh()));
        helper.setText(R.id.mTvLight, recordBean.getLight() != 0 ? String.valueOf(recordBean.getLight()) : "关闭");
        helper.setTextColor(R.id.mTvSpring, mContext.getResources().getColor(recordBean.getCode() == 0 ? R.color.state_success : R.color.state_failure));
        helper.setText(R.id.mTvSpring, recordBean.getCode() == 0 ? "成功" : "失败-" + recordBean.getCode());
        switch (recordBean.getServer()) {
            case 1:
                helper.setText(R.id.mTvReport, "成功");
                break;
            case 2:
                helper.setText(R.id.mTvReport, "失败");
                break;
            // Any server value other than 1 or 2, including 0 or a negative value, shows the
            // unknown label.
            default:
                helper.setText(R.id.mTvReport, "未知");
                break;
        }

        helper.setText(R.id.mTvTemp, recordBean.getTemp());
        helper.setText(R.id.mTvSign, String.valueOf(recordBean.getSignal()));
        helper.setText(R.id.mTvSerial, recordBean.getSerial());
        // Example: details "abc" and order 7 display as "abc -7".
        helper.setText(R.id.mTvDetail, recordBean.getDetails() + " -" + recordBean.getOrder());
        helper.addOnClickListener(R.id.mTvDetail);
        helper.addOnClickListener(R.id.mTvSpring);
    }
}
