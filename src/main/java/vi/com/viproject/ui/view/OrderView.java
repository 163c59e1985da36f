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
     * The wildcard makes the list read-only to implementations: they can read any Product subtype
     * but cannot add elements.
     */
    void onProductsLoaded(@NotNull List<? extends Product> list);

    /**
     * Scanned code, selected product, number, dialog text and alert text may all arrive as null.
     */
    void onCodeScanned(@Nullable String str);

    void onOrderUpdate(@NotNull MqttBean.AAC channelPayResult);

    void onProductSelected(@Nullable Product product);

    void onNumberChanged(@Nullable String str);

    void showDialog(@Nullable String str);

    void onAlert(@Nullable String str);

    void onCountChanged(int i);
}
