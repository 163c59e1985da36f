package vi.com.viproject.ui.view;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BaseView;

/**
 * 生命周期视图接口
 */
public interface LifecycleView extends BaseView {

    void onDispenseSuccess();

    /**
     * onDispenseFailure is the only callback here with data, and its string must not be null.
     */
    void onDispenseFailure(@NotNull String message);

    void onDispenseFinish();
}
