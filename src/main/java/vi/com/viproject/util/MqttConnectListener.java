package vi.com.viproject.util;

import org.jetbrains.annotations.NotNull;

/**
 * Passes both outcomes unchanged to the wrapped listener. Only failures are logged first.
 */
public final class MqttConnectListener implements e.a.a.a.a.b_2 {

    final e.a.a.a.a.b_2 mqttActionListener;

    /**
     * Package-private, so only code in this package wraps a listener.
     */
    MqttConnectListener(e.a.a.a.a.b_2 mqttActionListener) {
        this.mqttActionListener = mqttActionListener;
    }

    /**
     * 连接发生错误
     *
     * @param asyncActionToken 令牌
     * @param exception 异常
     */
    @Override
    public void a(@NotNull e.a.a.a.a.f asyncActionToken, @NotNull Throwable exception) {
        Logger.instance.error("Vii", "【MQTT】连接失败 error:" + exception);
        mqttActionListener.a(asyncActionToken, exception);
    }

    /**
     * 连接成功
     *
     * @param asyncActionToken 令牌
     */
    @Override
    public void b(@NotNull e.a.a.a.a.f asyncActionToken) {
        mqttActionListener.b(asyncActionToken);
    }

}
