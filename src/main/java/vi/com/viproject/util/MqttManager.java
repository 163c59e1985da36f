/*
 * Opens an MQTT connection with Paho's Android client from a settings bean and reports the outcome
 * through the caller's listener. A null bean, or any exception thrown while setting up, fails at
 * once with a null token. Otherwise the result arrives asynchronously through MqttConnectListener.
 */
package vi.com.viproject.util;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.app.App;
import vi.com.viproject.model.bean.MqttBean;

public final class MqttManager {


    @NotNull
    public static final MqttManager instance = new MqttManager();

    private MqttManager() {}


    public final void connect(@Nullable MqttBean.SET_MQTT mqt,@NotNull org.eclipse.paho.client.mqttv3.IMqttActionListener mqttActionListener){
        if(mqt == null){
            mqttActionListener.onFailure(null, new Throwable());
            return;
        }

        try {
            org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
            // With clean session off, the broker is asked to keep this client's session across
            // reconnects.
            options.setCleanSession(false);

            //设置用户名、密码
            options.setUserName(mqt.getUsername());
            String pwd = mqt.getPassword();

            options.setPassword(pwd == null ? null : pwd.toCharArray());
            // Timeouts are in seconds: 10 to connect, and a keep-alive ping every 20.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(20);

            String connUrl = "tcp://" + mqt.getHost()+":"+mqt.getPort();

            // The device id doubles as the MQTT client id, and this manager is passed as the user
            // context of the connect token.
            org.eclipse.paho.android.service.MqttAndroidClient client = new org.eclipse.paho.android.service.MqttAndroidClient(App.Companion.getInstance(), connUrl, App.Companion.getDeviceId(), new MemoryPersistence());
            client.connect(options, this, new MqttConnectListener(mqttActionListener));
        }
        catch(Exception ex){
            mqttActionListener.onFailure(null, ex);
        }
    }
}
