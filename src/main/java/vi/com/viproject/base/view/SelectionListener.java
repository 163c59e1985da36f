package vi.com.viproject.base.view;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BaseView;

/**
 * 选择监听接口
 */
public interface SelectionListener extends BaseView {

    /**
     * Message and result callbacks take non-null strings; refreshProducts and hideLoading carry
     * no data.
     */
    void onChannelTested(int channel);

    void showLoading(@NotNull String message);

    void refreshProducts();

    void showTestResult(@NotNull String result);

    void hideLoading();
}
