/*
 * Binds each Product to one row of the item_product layout through BaseQuickAdapter's convert
 * callback. Row backgrounds alternate by layout position, and the price cell is coloured by
 * whether an out price is set. The price, capacity and margin cells register child click
 * listeners, so the hosting screen receives taps on them through the adapter's item-child click
 * handling.
 */
package vi.com.viproject.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.R;
import vi.com.viproject.model.bean.Product;

/**
 * One row per Product, from layout item_product; every field is written as its String.valueOf text.
 */
public final class ProductAdapter extends BaseQuickAdapter<Product, com.chad.library.adapter.base.BaseViewHolder> {
    public ProductAdapter() {
        // Passing null as the data leaves the list empty until the host sets or adds items.
        super(R.layout.item_product, null);
    }

    @Override
    protected void convert(@NotNull com.chad.library.adapter.base.BaseViewHolder helper, @NotNull Product product) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(product, "product");
        // Alternate row background colours
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.row_even));
        } else {
            helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.row_odd));
        }
        // tv_2 gets state_success only when getOutPrice() is exactly 0L; any other value, negative
        // included, uses price_out_set.
        helper.setTextColor(R.id.tv_2, mContext.getResources().getColor(product.getOutPrice() == 0L ? R.color.state_success : R.color.price_out_set));
        helper.setText(R.id.tv_1, String.valueOf(product.getCh()));
        helper.setText(R.id.tv_2, String.valueOf(product.getPrice()));
        helper.setText(R.id.tv_3, String.valueOf(product.getCapacity()));
        helper.setText(R.id.tv_4, String.valueOf(product.getMargin()));
        helper.setText(R.id.tv_5, String.valueOf(product.getStatus()));
        helper.setText(R.id.tv_6, String.valueOf(product.getProductId()));
        // Only tv_2, tv_3 and tv_4 are clickable children, and the host tells them apart by view
        // id.
        helper.addOnClickListener(R.id.tv_2);
        helper.addOnClickListener(R.id.tv_3);
        helper.addOnClickListener(R.id.tv_4);
    }
}
