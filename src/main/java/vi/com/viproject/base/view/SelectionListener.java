package vi.com.viproject.base.view;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BaseView;

/**
 * 选择监听接口
 */
public interface SelectionListener extends BaseView {

    /**
     * Text and value callbacks take non-null strings; onReset and onDismiss carry no data.
     */
    void onIndexSelected(int i);

    void onTextChanged(@NotNull String str);

    void onReset();

    void onValueChanged(@NotNull String str);

    void onDismiss();
}
