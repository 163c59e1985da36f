/*
 * Wraps a caller's Paho action listener for connection attempts: failures are logged with their
 * exception and then forwarded, and successes are forwarded unchanged.
 */
package vi.com.viproject.util;

import org.jetbrains.annotations.NotNull;

public final class MqttConnectListener implements org.eclipse.paho.client.mqttv3.IMqttActionListener {

    final org.eclipse.paho.client.mqttv3.IMqttActionListener mqttActionListener;

    /**
     * Package-private, so only code in this package, such as MqttManager.connect, creates it.
     */
    MqttConnectListener(org.eclipse.paho.client.mqttv3.IMqttActionListener mqttActionListener) {
        this.mqttActionListener = mqttActionListener;
    }

    /**
     * 连接发生错误
     *
     * @param asyncActionToken 令牌
     * @param exception 异常
     */
    @Override
    public void onFailure(@NotNull org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken, @NotNull Throwable exception) {
        Logger.instance.error("Vii", "【MQTT】连接失败 error:" + exception);
        // Forwarding after logging keeps the caller's own failure handling in effect.
        mqttActionListener.onFailure(asyncActionToken, exception);
    }

    /**
     * 连接成功
     *
     * @param asyncActionToken 令牌
     */
    @Override
    public void onSuccess(@NotNull org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
        mqttActionListener.onSuccess(asyncActionToken);
    }

}
