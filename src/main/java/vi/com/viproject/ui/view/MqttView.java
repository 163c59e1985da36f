/*
 * Callbacks for a status view: replace or append status text, report a numbered failure with a
 * message, and signal readiness.
 */
package vi.com.viproject.ui.view;

import org.jetbrains.annotations.NotNull;

import vi.com.viproject.base.BaseView;

/**
 * MQTT视图接口
 */
public interface MqttView extends BaseView {

    void showStatus(@NotNull String status);

    void onCheckFailed(int status, @NotNull String message);

    void appendStatus(@NotNull String html);

    void onDeviceReady();
}
