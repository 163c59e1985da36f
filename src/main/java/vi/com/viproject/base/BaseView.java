/*
 * Defaults for every view: errors show as short toasts; dismissLoading does nothing.
 */
package vi.com.viproject.base;

import vi.com.viproject.helper.view.ToastHelper;

/**
 * 视图基础接口
 */
public interface BaseView {

    default void showError(String msg) {
        ToastHelper.Companion.showShort(msg);
    }

    default void dismissLoading() {
    }
}
