package vi.com.viproject.ui.view;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BaseView;

/**
 * 生命周期视图接口
 */
public interface LifecycleView extends BaseView {

    void onStarted();

    /**
     * onCommand is the only callback here with data, and its string must not be null.
     */
    void onCommand(@NotNull String str);

    void onStopped();
}
