/*
 * Keeps one MQTT connection to the broker from the stored network config and subscribes to a topic
 * named by the device id. Each incoming payload is decoded, decrypted if needed, and posted as an
 * app event; outgoing text goes to the configured topic, AES-encrypted when signing is on.
 * getInstance creates the singleton, whose init reads the config and builds the options and Paho
 * client that connect, disconnect and publish then use. Reconnection runs on shared state: a timer
 * starts only if disconnecting is false and subscription is null. A successful connect disposes
 * the timer, and disconnect sets the flag and disposes it too.
 */
package vi.com.viproject.monitor

import io.reactivex.Flowable
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import vi.com.viproject.app.App
import vi.com.viproject.util.AesUtil
import vi.com.viproject.util.AppUtil
import vi.com.viproject.util.DateUtils
import vi.com.viproject.util.Logger
import vi.com.viproject.util.RxSchedulers
import vi.com.viproject.data.PreferenceStore
import vi.com.viproject.model.bean.ConfigNetBean
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.model.bean.MsgBase

class MqttClient private constructor() {

    private val preferenceStore: PreferenceStore?
    private val connectOptions: MqttConnectOptions
    /**
     * Null if construction in init threw; every use is null-safe, so calls then do nothing.
     */
    private var pahoClient: MqttAndroidClient? = null
    private val config: ConfigNetBean
    /**
     * Non-null while the reconnect timer runs, so it also serves as the "timer already running"
     * guard.
     */
    private var subscription: Disposable? = null
    /**
     * True from disconnect() until the next connect(); it keeps deliberate disconnects from
     * starting the reconnect timer.
     */
    private var disconnecting: Boolean = false


    fun connect() {
        // Cleared so a later failure may start the timer again.
        disconnecting = false
        try {
            pahoClient?.connect(connectOptions, this, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    // Connected, so retrying stops.
                    subscription?.dispose()
                    subscription = null
                    Logger.instance.info(TAG, "【MQTT】连接成功 ")
                    AppUtil.postEvent(EventEnum.MQTT_CONNECT)
                    try {
                        // QoS 1 subscription to the topic equal to App.deviceId.
                        pahoClient?.subscribe(App.deviceId, 1)
                    } catch (e: MqttException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Logger.instance.error(TAG, "【MQTT】连接失败 error:$exception")
                    //启动定时重连
                    if (!disconnecting && subscription == null) {
                        // While the timer runs, subscription is non-null, so failures of its own
                        // retries do not start a second timer.
                        startReconnectTimer()
                    }
                }
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    /**
     * 启动MQTT定时重连
     */
    private fun startReconnectTimer() {
        // Tick 0 comes after 5 s, then one tick every 5 s, and each tick calls connect(); ticks
        // that arrive while downstream is busy are dropped.
        subscription = Flowable.interval(5, 5, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .compose(RxSchedulers.instance.ioToMainTransformer())
            .subscribe { t ->
                connect()//启动连接请求
                // Tick n arrives at 5 + 5n seconds, so the restart event is posted at tick 100
                // (505 s), 200 (1005 s) and so on; tick 0 is excluded.
                if (t != 0L && t % 100 == 0L) {
                    AppUtil.postEvent(EventEnum.VS_RESTART)//重启
                }
            }
    }


    fun disconnect() {
        Logger.instance.info(TAG, "【MQTT】断开链接$pahoClient")
        try {
            // Set before disposing and disconnecting, so a connectionLost caused by this call does
            // not restart the timer.
            disconnecting = true
            subscription?.dispose()
            subscription = null
            pahoClient?.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 发布消息
     * @param s msg
     */
    fun publish(s: String?) {
        // s!! throws for a null argument before anything is logged or sent.
        Logger.instance.info(TAG, "【MQTT】发送>>>>>>" + s!!)
        App.instance.appendLog("<font color=#43adff>[" + DateUtils.instance.getCurrentTime() + "]【MQTT】发送 --> <br>$s<font/>")
        var msg: String = s
        preferenceStore?.let {
            // Encryption depends on config.isSignData; the store check only requires a non-null
            // store.
            if (config.isSignData) {
                msg = AesUtil.encrypt(msg, AesUtil.getDefaultKey())!!
                Logger.instance.info(TAG, "【MQTT】发送SIGN>>>>>>$msg")
            }
        }

        val message = MqttMessage()
        pahoClient?.let {
            message.payload = msg.toByteArray()
            // Under MQTT rules a retained message is kept by the broker and delivered to new
            // subscribers of the topic.
            message.isRetained = true
            message.qos = 0

            try {
                pahoClient?.publish(config.topic, message)
            } catch (e: MqttException) {
                e.printStackTrace()
            }
        }?: return

    }

    companion object {
        private val TAG = MqttClient::class.java.simpleName
        /**
         * Volatile so that the double-checked lock in getInstance sees a fully built instance.
         */
        @Volatile private var instance: MqttClient? = null

        fun getInstance(): MqttClient {
            if (instance == null) {
                synchronized(MqttClient::class.java) {
                    if (instance == null) instance = MqttClient()
                }
            }
            return instance!!
        }
    }

    init {
        preferenceStore = App.instance.appComponent.preferenceStore
        // Throws if the store or configNet is null, which makes getInstance fail.
        config = preferenceStore?.configNet!!
        connectOptions = MqttConnectOptions()
        // The broker keeps this client id's subscriptions and queued QoS 1/2 messages across
        // reconnects, while MemoryPersistence holds client-side state only in memory.
        connectOptions.isCleanSession = false
        connectOptions.userName = config.username
        connectOptions.password = config.password!!.toCharArray()
        // 10 s connect timeout and 20 s keep-alive.
        connectOptions.connectionTimeout = 10
        connectOptions.keepAliveInterval = 20

        try {
            // config.ip serves as the server URI and the device id as the client id.
            pahoClient = MqttAndroidClient(App.instance, config.ip, App.deviceId, MemoryPersistence())
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.instance.info(TAG, "【MQTT】连接出错")
        }

        pahoClient?.setCallback(object : MqttCallback {
            override fun messageArrived(topic: String, message: MqttMessage) {
                //收到消息
                try {
                    val content = String(message.payload)
                    val json: String?
                    val tag: String
                    // Content that parses as JSON is taken as plaintext; anything else is
                    // decrypted with the default key, and the tag labels which path was taken in
                    // the log.
                    if (AppUtil.isJson(content)) {
                        tag = " 未加密 "
                        json = content
                    } else {
                        tag = " 已加密 "
                        json = AesUtil.decrypt(content, AesUtil.getDefaultKey())
                    }
                    // A decrypt or parse exception falls to the catch below, which logs it and
                    // drops the message.
                    val msgBase = Gson().fromJson(json, MsgBase::class.java)
                    Logger.instance.info(TAG, "【MQTT】接收1<<<<<<" + json!!)
                    App.instance.appendLog("<font color=#51b555>[" + DateUtils.instance.getCurrentTime() + "]【MQTT】接收 (TYPE=" + msgBase.getmType() + tag + ") DATA --><br>" + json + "<font/>")
                    // The message type serves as the event tag, with the raw JSON as data.
                    AppUtil.postEventWithTag(EventEnum.MQTT_DATA, msgBase.getmType(), json)
                } catch (e: Exception) {
                    Logger.instance.error(TAG, "【MQTT】接收出错 error:$e")
                }
            }

            override fun connectionLost(cause: Throwable?) {
                //断开链接
                Logger.instance.error(TAG, "【MQTT】失去连接$cause")
                // Same guard as onFailure: one timer at most, and none after a deliberate
                // disconnect.
                if (!disconnecting && subscription == null) {
                    startReconnectTimer()
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                //消息发送成功
                Logger.instance.info(TAG, "【MQTT】发送成功")
            }
        })
    }
}
