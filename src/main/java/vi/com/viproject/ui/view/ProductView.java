package vi.com.viproject.ui.view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.base.BaseView;
import vi.com.viproject.model.bean.MqttBean;

/**
 * 商品视图接口
 */
public interface ProductView extends BaseView {

    void onUpgrade(@NotNull MqttBean.AGA appVersion);

    void onSyncComplete();

    void showTime(@NotNull String time);

    void restartMain();

    /**
     * Only playVideoAd and showImageAd accept null among the string callbacks, so implementations must
     * handle a missing message.
     */
    void playVideoAd(@Nullable String path);

    void rebootDevice();

    void showImageAd(@Nullable String path);

    void showTipPage(@NotNull String message);

    void showSignal(@NotNull String networkName, int signalStrength);

    void onProgress(int percent);
}
