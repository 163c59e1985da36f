package vi.com.viproject.ui.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.base.BaseView;
import vi.com.viproject.model.bean.MqttBean;

/**
 * 商品视图接口
 */
public interface ProductView extends BaseView {

    void onProductInfo(@NotNull MqttBean.AGA appVersion);

    void onSyncComplete();

    void onCommandSent(@NotNull String str);

    void onRetry();

    /**
     * Only showTip and onError accept null among the string callbacks, so implementations must
     * handle a missing message.
     */
    void showTip(@Nullable String str);

    void onReconnect();

    void onError(@Nullable String str);

    void onStatusUpdate(@NotNull String str);

    void onPayloadReady(@NotNull String str, int i);

    void onProgress(int i);
}
