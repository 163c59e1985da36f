package vi.com.viproject.util;

import e.a.a.a.a.y.a_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vi.com.viproject.app.App;
import vi.com.viproject.model.bean.MqttBean;

public final class MqttManager {


    @NotNull
    public static final MqttManager instance = new MqttManager();

    private MqttManager() {}


    public final void connect(@Nullable MqttBean.SET_MQTT mqt,@NotNull e.a.a.a.a.b_2 mqttActionListener){
        // A null config is reported through the listener, with a null token and a bare Throwable,
        // instead of being thrown.
        if(mqt == null){
            mqttActionListener.a(null, new Throwable());
            return;
        }

        try {
            e.a.a.a.a.m options = new e.a.a.a.a.m();
            options.o(false);

            //设置用户名、密码
            options.t(mqt.getUsername());
            String pwd = mqt.getPassword();

            // A null password is passed on as null, not as an empty array.
            options.s(pwd == null ? null : pwd.toCharArray());
            options.p(10);
            options.q(20);

            // A plain tcp URL built from host and port.
            String connUrl = "tcp://" + mqt.getHost()+":"+mqt.getPort();

            org.eclipse.paho.android.service.d_2 client = new org.eclipse.paho.android.service.d_2(App.companion.getInstance(), connUrl, App.companion.getClientId(), new a_2());
            // The outcome arrives through MqttConnectListener, which forwards it to the caller's
            // listener.
            client.g(options, this, new MqttConnectListener(mqttActionListener));
        }
        catch(Exception ex){
            // Errors while building the options or the client also reach the listener, with a null
            // token.
            mqttActionListener.a(null, ex);
        }
    }
}
