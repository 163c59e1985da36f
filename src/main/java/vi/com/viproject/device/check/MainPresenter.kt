/*
 * Drives a device's main screen. It reacts to app events from RxBus, routes MQTT payloads by tag
 * to storage, serial-port calls and view updates, rotates advertisement images and videos, and
 * runs a once-per-second clock that publishes signal and temperature data. attachView must run
 * first, since it creates gson, subscribes to events, prunes old records and restores the stored
 * ad push; detachView stops the ad timers. The phone signal listener writes networkName and
 * signalStrength, and the periodic task reads them. scheduleAdRefresh and showNextAd share
 * adPaths, adIndex and the two ad disposables to cycle the ads.
 */
package vi.com.viproject.device.check

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.google.gson.Gson

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseFragment
import vi.com.viproject.base.BasePresenter
import vi.com.viproject.base.DeviceCheckContract
import vi.com.viproject.ui.view.ProductView
import vi.com.viproject.monitor.MqttClient
import vi.com.viproject.monitor.RxBus
import vi.com.viproject.monitor.StatusReporter
import vi.com.viproject.extensions.FileTypeKt
import vi.com.viproject.util.DateUtils
import vi.com.viproject.util.EventSender
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.Logger
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.util.MqttManager
import vi.com.viproject.util.NetworkType.NetworkUtils
import vi.com.viproject.util.RxSchedulers
import vi.com.viproject.util.VideoFileHelper
import vi.com.viproject.database.RealmLocalDataSource
import vi.com.viproject.network.ApiService
import vi.com.viproject.data.SharedPreferenceStore
import vi.com.viproject.helper.serial.COMHelper
import vi.com.viproject.helper.serial.ComDataBean
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.model.bean.ConfigNetBean
import vi.com.viproject.model.bean.EventBean
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.model.bean.MqttBean
import vi.com.viproject.model.bean.TempRecordBean
import vi.com.viproject.model.bean.TempSendBean
import vi.com.viproject.ui.main.HomeFragment

/**
 * Presenter for ProductView whose storage, database and HTTP collaborators are supplied by
 * injection; every view call goes through getView() with a safe call, so nothing is drawn once the
 * view is gone.
 */
class MainPresenter @Inject constructor(
    private val prefHelper: SharedPreferenceStore,
    private val dbHelper: RealmLocalDataSource,
    private val httpHelper: ApiService
) : BasePresenter<ProductView>(), DeviceCheckContract {

    /**
     * Created in attachView before events are subscribed, so the afaCode branch's gson!! has a
     * value whenever an event reaches it.
     */
    private var gson: Gson? = null
    /**
     * Reads the shared App.tempData on each access instead of holding a copy of it.
     */
    private val temp: ComDataBean.Temp? get() = App.tempData
    private var telephonyManager: TelephonyManager? = null
    private var signalListener: SignalStrengthListener? = null
    /**
     * Last GSM strength from the signal callback, forced to 0 when there is no network; it stays 0
     * until the first callback.
     */
    private var signalStrength: Int = 0
    /**
     * Pending one-second delay before the next ad is shown; it is replaced, never stacked, by
     * scheduleAdRefresh.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Pending 20-second timer that ends an image ad; showNextAd disposes it when a video or a new
     * image takes over.
     */
    private var adDisposable: Disposable? = null
    /**
     * Tick period of the signal publish; at one tick per second, 60 means once a minute.
     */
    private val saveInterval: Int = 60

    /**
     * Short network label sent with the signal message; it stays empty until the first signal
     * callback.
     */
    private var networkName = ""
    private val adPaths = ArrayList<String>()
    /**
     * Starts at -1 so the first showNextAd moves it to 0, the head of adPaths.
     */
    private var adIndex = -1

    /**
     * Registered by initSignalListener. On each change it refreshes the shared network label and
     * strength, mirrors them into App.signalText and the view, and logs them.
     */
    private inner class SignalStrengthListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signal: SignalStrength) {
            super.onSignalStrengthsChanged(signal)
            signalStrength = signal.gsmSignalStrength
            val networkType = NetworkUtils.getNetworkType()
            when (networkType) {
                NetworkUtils.TYPE_WIFI -> networkName = "WF"
                NetworkUtils.TYPE_2G3G -> networkName = "2/3G"
                NetworkUtils.TYPE_4G -> networkName = "4G"
                // Both the no-network case and the error type -1 zero the strength, so a stale
                // reading is never reported with them.
                NetworkUtils.TYPE_NONE -> {
                    networkName = "无网络"
                    signalStrength = 0
                }

                -1 -> {
                    networkName = "网络错误"
                    signalStrength = 0
                }
            }
            Logger.instance.info("SIGNAL", "【信号】Name=$networkName,Strength=$signalStrength")
            // Name and number are joined with no separator, e.g. "4G" and 25 give "4G25".
            App.signalText = networkName + signalStrength
            getView()?.showSignal(networkName, signalStrength)
        }
    }

    /**
     * The UPDATE_STATUS, APP_LOG and MQTT_DATA branches each cast event.object to Int or String,
     * so a sender must put that type there.
     */
    private fun subscribeEvents() {
        val subscription = RxBus.instance.observeEvent(EventBean::class.java)
            .compose(RxSchedulers.instance.ioToMainTransformer())
            .subscribeWith(object : LoadingObserver<EventBean>(null) {
                override fun onNext(event: EventBean) {
                    if (event.eventId == EventEnum.UPDATE_STATUS) {
                        val percent = event.`object` as Int
                        getView()?.onProgress(percent)
                    } else if (event.eventId == EventEnum.APP_RESTAR) {
                        getView()?.restartMain()
                    } else if (event.eventId == EventEnum.APP_LOG) {
                        // Trims control characters and spaces, so a blank message adds no log
                        // line.
                        val content = (event.`object` as String).trim { it <= ' ' }
                        if (!TextUtils.isEmpty(content)) {
                            App.instance.appendLog("<font color=#51b555>[" + DateUtils.instance.getCurrentTime() + "]【HTTP】" + content + "<font/>")
                        }
                    } else if (event.eventId == EventEnum.VS_RESTART) {
                        getView()?.rebootDevice()
                    } else if (event.eventId == EventEnum.APP_UI_UPDATE) {
                        getView()?.onSyncComplete()
                    } else if (event.eventId == EventEnum.MQTT_DATA) {
                        val msg = event.`object` as String
                        handleMqttData(event.tag, msg)
                    }
                }

                // Subscribing again after an error keeps events flowing; each new subscription is
                // added to the presenter's disposables.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    subscribeEvents()
                }
            })
        addDisposable(subscription)
    }

    /**
     * The tag selects how msg is parsed and acted on; a tag that matches no branch is ignored.
     */
    private fun handleMqttData(tag: String?, msg: String) {
        when (tag) {
            AppConstants.INSTANCE.raeKey -> {

            }

            AppConstants.INSTANCE.afaCode -> {
                // A payload that parses to null ends handling here; only status 2 shows the tip
                // page.
                val resStatus =
                    gson!!.fromJson(msg, MqttBean.AFA::class.java) ?: return
                if (resStatus.status == 2) {
                    getView()?.showTipPage("获取设备失败或设备已停用")
                }
            }

            AppConstants.INSTANCE.agaCode -> {
                val resProductInfo =
                    Gson().fromJson(msg, MqttBean.AGA::class.java)
                if (resProductInfo != null) {
                    getView()?.onUpgrade(resProductInfo)
                }
            }

            // Opens the door over the serial helper first, then broadcasts the door event.
            AppConstants.INSTANCE.akaCode -> {
                COMHelper.openDeviceDoor()
                EventSender.INSTANCE.send(App.instance, EventSender.INSTANCE.openDoorEvent)
            }

            AppConstants.INSTANCE.restartAction -> {
                EventSender.INSTANCE.send(App.instance, EventSender.INSTANCE.restartEvent)
                getView()?.restartMain()
            }

            AppConstants.INSTANCE.assCode -> {
                val data = Gson().fromJson(msg, MqttBean.ASS::class.java)
                // Stores screenStatus as the setting of light 1.
                dbHelper.saveLight(1, data.screenStatus)
            }

            AppConstants.INSTANCE.absCode -> {
                val abs = Gson().fromJson(msg, MqttBean.ABS::class.java)
                // When setup is null the method returns without saving anything.
                dbHelper.saveLights(abs.setup ?: return)
            }

            AppConstants.INSTANCE.amsCode -> {
                val data = Gson().fromJson(msg, MqttBean.AMS::class.java)
                // Cash use is enabled only for paperCoinStatus 1; any other value disables it.
                prefHelper.setUseCash(data.paperCoinStatus == 1)
            }

            AppConstants.INSTANCE.aesCode -> {
                val data = Gson().fromJson(msg, MqttBean.AES::class.java)

            }

            AppConstants.INSTANCE.wktCode -> {
                val tmpData = Gson().fromJson(msg, TempSendBean::class.java)
                // The raw message is reported before the null check, so it is reported even when
                // parsing yields null.
                StatusReporter.instance.reportTemp(false, msg)
                if (tmpData != null) {
                    prefHelper.setTempSendBean(tmpData)
                    // Passes three groups of use flag, upper and lower limit, one group per
                    // channel, in the same order as the stored bean.
                    COMHelper.setTemp(
                        tmpData.useT1, tmpData.Upper1, tmpData.Lower1,
                        tmpData.useT2, tmpData.Upper2, tmpData.Lower2,
                        tmpData.useT3, tmpData.Upper3, tmpData.Lower3
                    )
                }
            }

            // The new settings are first tried through MqttManager; they are stored only after the
            // connection succeeds.
            AppConstants.INSTANCE.setMqttCode -> {
                val data = Gson().fromJson(msg, MqttBean.SET_MQTT::class.java)
                MqttManager.instance.connect(
                    data,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            // If no config is stored, the safe calls set nothing and null is
                            // written back.
                            val mqttConfig: ConfigNetBean? = prefHelper.getConfigNet()
                            mqttConfig?.ip = "tcp://" + data.host + ":" + data.port
                            mqttConfig?.username = data.username
                            mqttConfig?.password = data.password
                            mqttConfig?.topic = data.topic
                            prefHelper.setConfigNet(mqttConfig)
                            getView()?.restartMain()
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            ToastHelper.showWithIcon(-2, "MQTT设置失败")
                        }
                    })
            }

            // The push is stored before the ads are rebuilt, so attachView can replay it after a
            // restart.
            AppConstants.INSTANCE.pushKey -> {
                val data = Gson().fromJson(msg, MqttBean.PUSH_IMG::class.java)
                prefHelper.setPushImg(data)
                loadAdImages(data)
            }
        }
    }

    /**
     * Rebuilds adPaths from the comma-separated bottom-ad list. It keeps only non-empty image or
     * video URLs and starts a download for each video that is not cached yet.
     */
    private fun loadAdImages(bean: MqttBean.PUSH_IMG) {
        adPaths.clear()
        val urls = bean.adPathBot
        if (urls != null) {
            // For "a.jpg,,b.mp4" the empty middle entry is skipped, leaving two paths.
            for (url in urls.split(",")) {
                if (!TextUtils.isEmpty(url) && (FileTypeKt.isImageFile(url) || FileTypeKt.isVideoFile(url))) {
                    adPaths.add(url)
                    if (FileTypeKt.isVideoFile(url)) {
                        val fileName = VideoFileHelper.getFileName(url)
                        // A cached video stays in adPaths; only its download is skipped.
                        if (VideoFileHelper.isFileCached(fileName)) {
                            Logger.instance.error("Vii", "文件已存在:" + fileName)
                            continue
                        }
                        VideoFileHelper.downloadVideo(url)
                    }
                }
            }
        }
        // Runs even when no path was added; showNextAd then returns at once.
        scheduleAdRefresh()
    }

    /**
     * Shows the next ad one second from now and cancels any earlier pending call, so repeated
     * pushes lead to a single showNextAd.
     */
    fun scheduleAdRefresh() {
        if (refreshDisposable != null) {
            refreshDisposable!!.dispose()
            refreshDisposable = null
        }
        // The delay runs on the io side of the transformer, and showNextAd runs on the main
        // thread.
        refreshDisposable = io.reactivex.Flowable.just(1)
            .delay(1, TimeUnit.SECONDS)
            .compose(RxSchedulers.instance.ioToMainTransformer())
            .subscribe { showNextAd() }
    }

    /**
     * Ticks once per second, starting at once, to update the clock and run minute-based and
     * two-hourly jobs keyed on the tick count.
     */
    override fun startPeriodicTask() {
        val observable = io.reactivex.Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.instance.ioToMainTransformer())
        val observer = object : LoadingObserver<Any>(null) {
            fun onTick(count: Long) {
                getView()?.showTime(DateUtils.instance.getCurrentShortDateTime())
                // Count 0 matches, so a signal message goes out on the first tick, then at 60, 120
                // and so on.
                if (count % saveInterval == 0L) {
                    MqttClient.getInstance()
                        .publish(
                            MessageFactory.instance.buildSignalMessage(
                                networkName,
                                signalStrength.toString()
                            )
                        )
                }
                if (count % 60 == 0L) {
                    // 每分钟保存数据并上报
                    val dateKey = DateUtils.instance.getCurrentCompactTime()
                    // Nothing is saved or published while no temperature data is available.
                    if (temp != null) {
                        val rec = TempRecordBean()
                        rec.t = dateKey
                        rec.time = DateUtils.instance.currentTimeMillis()
                        rec.t1 = temp!!.tmp1
                        rec.t2 = temp!!.tmp2
                        rec.t3 = temp!!.tmp3
                        rec.H1 = temp!!.tmp1SetH
                        rec.H2 = temp!!.tmp2SetH
                        rec.H3 = temp!!.tmp3SetH
                        rec.L1 = temp!!.tmp1SetL
                        rec.L2 = temp!!.tmp2SetL
                        rec.L3 = temp!!.tmp3SetL
                        dbHelper.saveTempRecord(rec)
                        MqttClient.getInstance().publish(
                            MessageFactory.instance.buildTempMessage(
                                temp!!.tmp1,
                                temp!!.tmp2,
                                temp!!.tmp3
                            )
                        )
                    }
                }
                // 7200 ticks is two hours; the first fetch happens at count 0.
                if (count % 7200 == 0L) {
                    fetchTestData()
                }
            }

            override fun onNext(count: Any) {
                // The interval emits Long values, which are cast through Number to reach onTick.
                onTick((count as Number).toLong())
            }
        }
        // subscribeWith returns the same observer, which is then tracked as a disposable.
        observable.subscribeWith(observer)
        addDisposable(observer)
    }

    /**
     * If initSignalListener never ran, telephonyManager is null and nothing is unregistered.
     */
    override fun stopSignalListener() {
        super.stopSignalListener()
        if (telephonyManager != null) {
            // LISTEN_NONE removes every registration of this listener.
            telephonyManager!!.listen(signalListener, PhoneStateListener.LISTEN_NONE)
            Logger.instance.info("SIGNAL", "【信号】取消监听")
        }
    }

    /**
     * Order matters here: gson must exist before events can arrive, and the stored push restarts
     * the ad rotation.
     */
    override fun attachView(view: ProductView) {
        super.attachView(view)
        gson = Gson()
        subscribeEvents()
        // Prunes product and temperature records with the same limit of 60.
        dbHelper.deleteProductRecordsBefore(60)
        dbHelper.deleteTempRecordsBefore(60)
        val pushImg = prefHelper.getPushImg()
        if (pushImg != null) {
            loadAdImages(pushImg)
        }
    }

    /**
     * Cancels both ad timers; other subscriptions are left to the base presenter.
     */
    override fun detachView() {
        super.detachView()
        // attachView starts the ads again from the stored push.
        refreshDisposable?.dispose()
        adDisposable?.dispose()
    }

    /**
     * Advances adIndex cyclically. A video is handed to the view, while an image is shown for 20
     * seconds and then followed by scheduleAdRefresh, so each image lasts about 21 seconds.
     */
    fun showNextAd() {
        // A new push does not reset the index, so the rotation continues from the current
        // position.
        adIndex++
        if (adPaths.size == 0) {
            return
        }
        // Wraps past the end, e.g. index 3 on a list of 3 becomes 0.
        if (adIndex >= adPaths.size) adIndex = 0
        val url = adPaths.get(adIndex)
        Logger.instance.error("Vii", "==== size=" + adPaths.size + ",index=" + adIndex + ",ad=" + url)
        if (FileTypeKt.isVideoFile(url)) {
            // An image timer left from before a push would cut the video short.
            adDisposable?.dispose()
            getView()?.playVideoAd(url)
        } else {
            getView()?.showImageAd(url)
            if (adDisposable != null) {
                adDisposable!!.dispose()
                adDisposable = null
            }
            // No next ad is scheduled here after a video starts.
            adDisposable = io.reactivex.Flowable.just(1)
                .delay(20, TimeUnit.SECONDS)
                .compose(RxSchedulers.instance.ioToMainTransformer())
                .subscribe { scheduleAdRefresh() }
        }
    }

    /**
     * Supplies HomeFragment as this presenter's page.
     */
    override fun newPage(): BaseFragment<*, *> {
        return HomeFragment()
    }

    /**
     * Requests test data from the stored test URL and keeps the result in App.testBean.
     */
    fun fetchTestData() {
        // When no config or test URL is stored, no request is made.
        val request = httpHelper.fetchTestInfo(prefHelper.configNet?.testUrl ?: return)
            .compose(RxSchedulers.instance.ioToMainTransformer())
        // On success the result is kept, and on error App.testBean is cleared to null, so it never
        // holds a stale value after a failure.
        val disposable = request.subscribe({ data ->
            App.testBean = data
            Logger.instance.error("vii", "a=" + data.a + ",b=" + data.b + ",c=" + data.c)
        }, { e ->
            App.testBean = null
            Logger.instance.error("vii", "e=" + e.message)
        })
        addDisposable(disposable)
    }

    /**
     * Must run before stopSignalListener can unregister anything; it registers for signal strength
     * changes only.
     */
    override fun initSignalListener() {
        telephonyManager =
            App.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        signalListener = SignalStrengthListener()
        telephonyManager!!.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        Logger.instance.info("SIGNAL", "【信号】初始化完成")
    }
}
