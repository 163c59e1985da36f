/*
 * Contract for a view that receives one non-null summary string to display.
 */
package vi.com.viproject.base.view;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BaseView;

/**
 * 数据监听接口
 */
public interface DataListener extends BaseView {

    void showSummary(@NotNull String summary);
}
