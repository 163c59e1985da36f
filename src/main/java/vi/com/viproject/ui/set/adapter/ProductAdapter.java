package vi.com.viproject.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.model.bean.Product;

/**
 * One row per Product, from layout 2131427379; every field is written as its String.valueOf text.
 */
public final class ProductAdapter extends BaseQuickAdapter<Product, com.chad.library.adapter.base.BaseViewHolder> {
    public ProductAdapter() {
        super(2131427379, null);
    }

    @Override
    protected void convert(@NotNull com.chad.library.adapter.base.BaseViewHolder helper, @NotNull Product product) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(product, "product");
        // Alternate row background colours
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(2131034225));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(2131034159));
        }
        // The price cell's colour keys on getOutPrice() being exactly 0L; any other value,
        // negative included, takes the second colour.
        helper.setTextColor(2131231182, mContext.getResources().getColor(product.getOutPrice() == 0L ? 2131034145 : 2131034146));
        helper.setText(2131231181, String.valueOf(product.getCh()));
        helper.setText(2131231182, String.valueOf(product.getPrice()));
        helper.setText(2131231183, String.valueOf(product.getCapacity()));
        helper.setText(2131231184, String.valueOf(product.getMargin()));
        helper.setText(2131231185, String.valueOf(product.getStatus()));
        helper.setText(2131231186, String.valueOf(product.getProductId()));
        helper.addOnClickListener(2131231182);
        helper.addOnClickListener(2131231183);
        helper.addOnClickListener(2131231184);
    }
}
