/*
 * Shows a list of integers as buttons and marks the one equal to selectedValue with the success
 * colour. Callers change the selection through setSelectedValue, which redraws every row. Taps
 * reach the host as child clicks on tv_text.
 */
package vi.com.viproject.ui.set.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.R;
import vi.com.viproject.helper.view.effect.EffectColorButton;

public final class SelectableIntAdapter extends BaseQuickAdapter<Integer, com.chad.library.adapter.base.BaseViewHolder> {
    /**
     * Starts at 0, so an item of 0 is highlighted before any selection is set.
     */
    private int selectedValue;

    public SelectableIntAdapter() {
        super(R.layout.item_selectable_int, null);
    }

    @Override
    protected void convert(@NotNull com.chad.library.adapter.base.BaseViewHolder helper, @Nullable Integer item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        EffectColorButton btn = (EffectColorButton)helper.getView(R.id.tv_text);
        btn.setText(String.valueOf(item));
        // Highlight the button whose value matches the current selection
        if (item == null || selectedValue != item.intValue()) {
            btn.setBgColor(new int[]{mContext.getResources().getColor(R.color.button_normal), mContext.getResources().getColor(R.color.button_pressed)});
        } else {
            btn.setBgColor(new int[]{mContext.getResources().getColor(R.color.state_success), mContext.getResources().getColor(R.color.button_pressed)});
        }

        btn.setTextColor(mContext.getResources().getColor(R.color.button_text));
        helper.addOnClickListener(R.id.tv_text);
    }

    public final void setSelectedValue(int value) {
        selectedValue = value;
        // The whole list is refreshed because the previously highlighted row, wherever it sits,
        // must be redrawn as well.
        notifyDataSetChanged();
    }
}
