/*
 * Callbacks through which order logic drives its view: product list loading, QR and ad media, a
 * payment result, product updates and a count change.
 */
package vi.com.viproject.ui.view;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.base.BaseView;
import vi.com.viproject.model.bean.MqttBean;
import vi.com.viproject.model.bean.Product;

/**
 * 订单视图接口
 */
public interface OrderView extends BaseView {

    /**
     * Accepts a list of any Product subtype; the wildcard means implementations can read items but
     * cannot add to the list.
     */
    void onProductsLoaded(@NotNull List<? extends Product> list);

    /**
     * QR image, product and ad paths may all arrive as null.
     */
    void showQrCode(@Nullable String path);

    void onOrderPaid(@NotNull MqttBean.AAC channelPayResult);

    void updateProduct(@Nullable Product product);

    void showMiddleAd(@Nullable String path);

    void playTopVideo(@Nullable String path);

    void showTopImage(@Nullable String path);

    void onCountChanged(int count);
}
