package vi.com.viproject.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.helper.view.effect.EffectColorButton;

public final class SelectableIntAdapter extends BaseQuickAdapter<Integer, com.chad.library.adapter.base.BaseViewHolder> {
    /**
     * Holds an item value, not a list position, since convert compares it with each Integer item.
     * It starts at 0, so an item equal to 0 is highlighted before any selection is set.
     */
    private int selectedIndex;

    public SelectableIntAdapter() {
        super(2131427380, null);
    }

    @Override
    protected void convert(@NotNull com.chad.library.adapter.base.BaseViewHolder helper, @Nullable Integer item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        EffectColorButton btn = (EffectColorButton)helper.getView(2131231211);
        btn.setText(String.valueOf(item));
        // Highlight the button whose value matches the current selection
        if (item == null || selectedIndex != item.intValue()) {
            btn.setBgColor(new int[]{mContext.getResources().getColor(2131034226), mContext.getResources().getColor(2131034227)});
        } else {
            btn.setBgColor(new int[]{mContext.getResources().getColor(2131034145), mContext.getResources().getColor(2131034227)});
        }

        int i = (item != null ? item : 0) %100;

        btn.setTextColor(mContext.getResources().getColor(2131034156));
        helper.addOnClickListener(2131231211);
    }

    /**
     * Any int is accepted; if no item equals it, no button is highlighted.
     */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
