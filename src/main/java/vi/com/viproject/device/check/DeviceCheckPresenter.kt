/*
 * Runs a staged device self-check (network, device serial, MQTT server connection, then device
 * info) and reports to the attached MqttView either that the device is ready or why the check
 * failed. attachView subscribes to bus events, which set the server and device-info flags.
 * requestPermissions then starts a 2-second timer. On each tick, checkStatus starts the first
 * unmet stage and returns. The ready flags, status, device, retryCount and the timer disposable
 * are shared between the event handler and the timer.
 */
package vi.com.viproject.device.check

import android.Manifest
import android.text.TextUtils
import io.reactivex.Flowable
import com.google.gson.Gson
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vi.com.viproject.base.BasePresenter
import vi.com.viproject.base.DeviceCheckContract
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.data.SharedPreferenceStore
import vi.com.viproject.database.RealmLocalDataSource
import vi.com.viproject.model.bean.DeviceBean
import vi.com.viproject.model.bean.EventBean
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.monitor.MqttClient
import vi.com.viproject.monitor.RxBus
import vi.com.viproject.network.ApiService
import vi.com.viproject.ui.view.MqttView
import vi.com.viproject.util.DeviceInfo
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.util.NetworkType
import vi.com.viproject.util.RxSchedulers

class DeviceCheckPresenter @Inject constructor(private val prefHelper: SharedPreferenceStore,
                                               dbHelper: RealmLocalDataSource,
                                               httpHelper: ApiService
) :
        BasePresenter<MqttView>(),
        DeviceCheckContract {

    /**
     * Network and serial flags are set by timer-driven checks, while server and device-info flags
     * are set only by MQTT bus events.
     */
    private var networkReady = false
    private var imeiReady = false
    private var serverConnected = false
    private var deviceInfoReady = false
    // 0 none, 1 network ok, 2 IMEI ok, 3 server connected, 4 device info ok, 5 bad device data, 9 permission denied
    private var status = 0x0
    private var device: DeviceBean? = null
    /**
     * Holds the polling timer so that checkStatus and the countdown end can stop it.
     */
    private var disposable: Disposable? = null
    /**
     * Counts ticks spent waiting for device info; requestDeviceInfo publishes a request on every
     * fifth one.
     */
    private var retryCount = 0

    val isTestMode: Boolean
        get() {
            return prefHelper.isTestMode();
        }

    /**
     * A connect event marks the server stage done, and data tagged with this device's code is
     * parsed and stored. On error it subscribes again so events keep arriving, and each pass
     * registers another disposable.
     */
    private fun subscribeEvents() {
        val observable = RxBus.instance.observeEvent(EventBean::class.java)
                .compose(RxSchedulers.instance.ioToMainTransformer())
        val subscriber = object : LoadingObserver<EventBean>(null) {
            override fun onNext(eventBean: EventBean) {
                if (eventBean.eventId == EventEnum.MQTT_CONNECT) {
                    serverConnected = true
                    status = 0x3

                    getView()?.appendStatus("<font color=#8afc95>服务器连接成功<font/>")

                } else if (eventBean.eventId == EventEnum.MQTT_DATA && eventBean.tag == AppConstants.INSTANCE.acbCode) {
                    val gson = Gson()
                    // The payload is JSON text, kept both parsed in memory and raw in preferences.
                    device = gson.fromJson(eventBean.`object` as String, DeviceBean::class.java)
                    prefHelper.setDevice(eventBean.`object` as String)
                    deviceInfoReady = true
                    status = 0x4

                    getView()?.appendStatus("<font color=#8afc95>设备信息获取成功<font/>")

                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                subscribeEvents()
            }
        }
        observable.subscribeWith(subscriber)
        addDisposable(subscriber)
    }

    /**
     * Ticks 0, 1, …, 30 give 30 down to 0, so with 2-second ticks the countdown reaches 0 after
     * about 60 seconds.
     */
    private fun countdownValue(aLong: Long): Long {
        return 30 - aLong
    }

    private fun showVersion(aLong: Long) {
        getView()?.appendStatus("<font color=#8afc95>版本号:" + DeviceInfo.getVersionCode() + "<font/>")
    }

    /**
     * Treats status as the last stage that passed and reports why the next one failed, so status 4
     * here means the device was fetched but is disabled.
     */
    private fun showStatusMessage() {
        var message = ""
        when (status) {
            0x0 -> message = "网络连接异常，请检测网络设置"

            0x1 -> message = "IMEI获取失败，无法获取设备信息"

            0x2 -> message = "服务器连接失败，请重试"

            0x3 -> message = "设备信息获取失败，请确定服务器是否存在该设备(ID:" + App.deviceId + ")"

            0x4 -> message = "该设备已被停用，请联系售后"

            0x5 -> message = "设备数据异常，请确定服务器配置"

            0x9 -> message = "系统权限获取失败，请同意全部权限后才能正常使用该设备"
        }

        getView()?.onCheckFailed(status, message)
    }

    /**
     * Runs once per tick, and each unmet stage starts its check and returns, so at most one new
     * stage begins per tick. Once a device is present the timer is stopped, and then either
     * onDeviceReady fires or, for device status 2, the disabled message is shown.
     */
    private fun checkStatus() {
        getView()?.showStatus("正在检测网络状态...")
        if (!networkReady) {
            checkNetwork()
            return
        }
        getView()?.showStatus("正在获取IMEI信息...")
        if (!imeiReady) {
            checkImei()
            return
        }
        getView()?.showStatus("正在连接服务器...")
        // Nothing to start here, because checkImei already began the connection and the
        // MQTT_CONNECT event sets this flag.
        if (!serverConnected) {
            return
        }
        getView()?.showStatus("正在获取设备信息...")
        if (!deviceInfoReady) {
            //没有获取设备信息
            requestDeviceInfo()
            return
        }
        if (device != null) {
            disposable?.dispose()
            if (device!!.status != 2) {
                // ALL FINE, device is usable.
                getView()?.onDeviceReady()
                return
            }
        } else {
            disposable?.dispose()
            // Device info arrived but parsed to null, so it is reported as bad data.
            status = 0x5
        }

        showStatusMessage()
    }

    private fun requestDeviceInfo() {
        // Example: retryCount 0, 5 and 10 publish attempts 1, 2 and 3, so at 2-second ticks a
        // request goes out every ten seconds.
        if (retryCount % 5 == 0) {
            //每隔5次请求一次设备信息
            MqttClient.getInstance().publish(MessageFactory.instance.buildBaseMessage())
            getView()?.appendStatus("<font color=#aacaea>第" + (retryCount / 5 + 1) + "次获取设备信息...<font/>")

        }
        retryCount++
    }

    private fun checkImei() {
        val deviceSerial = DeviceInfo.getDeviceSerial()
        if (!TextUtils.isEmpty(deviceSerial)) {
            getView()?.appendStatus("<font color=#8afc95>IMEI获取成功：$deviceSerial<font/>")
            // Stored globally; the status 3 failure message shows this id.
            App.deviceId = deviceSerial
            MqttClient.getInstance().connect()
            status = 0x2
            imeiReady = true
        } else
            imeiReady = false
    }

    private fun checkNetwork() {
        val networkAvailable = NetworkType.isNetworkAvailable()
        if (networkAvailable) {
            getView()?.appendStatus("<font color=#8afc95>网络连接成功<font/>")
            status = 0x1
        }
        // A lost network is recorded too, but checkStatus calls this only while the flag is false.
        networkReady = networkAvailable
    }

    override fun attachView(view: MqttView) {
        super.attachView(view)
        subscribeEvents()
    }

    /**
     * A denial skips polling and reports status 9 right away.
     */
    private fun onPermissionResult(granted: Boolean?) {
        if (granted!!) {
            startPolling()
        } else {
            status = 0x9
            showStatusMessage()
        }
    }

    fun startPolling() {
        // every 2 seconds count down from 30 and run the checks again
        val timer =  Flowable.interval(0, 2, TimeUnit.SECONDS)
                .compose(RxSchedulers.instance.ioToMainTransformer())
                .map<Long> { aLong -> countdownValue(aLong) }
                .doOnNext { aLong -> showVersion(aLong) }
        val subscriber = object : LoadingObserver<Long>(null) {
            fun onTick(aLong: Long) {
                checkStatus()
                // When the countdown reaches 0, the current status is reported and the timer
                // stops.
                if (aLong <= 0) {
                    showStatusMessage()
                    disposable?.dispose()
                }
            }

            override fun onNext(aLong: Long) {
                onTick(aLong)
            }
        }
        timer.subscribeWith(subscriber)
        disposable = subscriber
        addDisposable(subscriber)
    }

    //申请所需权限
    fun requestPermissions(rxPermissions: RxPermissions) {
        // RxPermissions emits one combined result, true only if all three permissions are granted.
        addDisposable(rxPermissions.request(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                .subscribe { granted -> onPermissionResult(granted) })
    }

}
