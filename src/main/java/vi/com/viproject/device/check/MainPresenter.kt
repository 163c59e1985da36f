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
import vi.com.viproject.common.file.isImageFile
import vi.com.viproject.common.file.isVideoFile
import vi.com.viproject.util.DateUtils
import vi.com.viproject.util.EventSender
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.Logger
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.util.MqttManager
import vi.com.viproject.common.util.NetworkUtils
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

class MainPresenter @Inject constructor(
    private val prefHelper: SharedPreferenceStore,
    private val dbHelper: RealmLocalDataSource,
    private val httpHelper: ApiService
) : BasePresenter<ProductView>(), DeviceCheckContract {

    private var gson: Gson? = null
    private var temp: ComDataBean.Temp? = null
    private var telephonyManager: TelephonyManager? = null
    private var signalListener: SignalStrengthListener? = null
    private var signalStrength: Int = 0
    private var refreshDisposable: Disposable? = null
    private var adDisposable: Disposable? = null
    private val saveInterval: Int = 60

    private var networkName = ""
    private val adPaths = ArrayList<String>()
    private var adIndex = -1

    private inner class SignalStrengthListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signal: SignalStrength) {
            super.onSignalStrengthsChanged(signal)
            signalStrength = signal.gsmSignalStrength
            val networkType = NetworkUtils.getNetworkType()
            when (networkType) {
                NetworkUtils.TYPE_WIFI -> networkName = "WF"
                NetworkUtils.TYPE_2G3G -> networkName = "2/3G"
                NetworkUtils.TYPE_4G -> networkName = "4G"
                NetworkUtils.TYPE_NONE -> {
                    networkName = "无网络"
                    signalStrength = 0
                }

                -1 -> {
                    networkName = "网络错误"
                    signalStrength = 0
                }
            }
            Logger.info("SIGNAL", "【信号】Name=$networkName,Strength=$signalStrength")
            App.setDeviceId(networkName + signalStrength)
            getView()?.onPayloadReady(networkName, signalStrength)
        }
    }

    private fun subscribeEvents() {
        val subscription = RxBus.observeEvent(EventBean::class.java)
            .g(RxSchedulers.ioToMainTransformer())
            .H(object : LoadingObserver<EventBean>(null) {
                override fun onNext(event: EventBean) {
                    if (event.eventId == EventEnum.UPDATE_STATUS) {
                        val percent = event.`object` as Int
                        getView()?.onProgress(percent)
                    } else if (event.eventId == EventEnum.APP_RESTAR) {
                        getView()?.onRetry()
                    } else if (event.eventId == EventEnum.APP_LOG) {
                        val content = (event.`object` as String).trim { it <= ' ' }
                        if (!TextUtils.isEmpty(content)) {
                            App.getInstance().appendLog("<font color=#51b555>[" + DateUtils.getCurrentTime() + "]【HTTP】" + content + "<font/>")
                        }
                    } else if (event.eventId == EventEnum.VS_RESTART) {
                        getView()?.onReconnect()
                    } else if (event.eventId == EventEnum.APP_UI_UPDATE) {
                        getView()?.onSyncComplete()
                    } else if (event.eventId == EventEnum.MQTT_DATA) {
                        val msg = event.`object` as String
                        handleMqttData(event.tag, msg)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    subscribeEvents()
                }
            })
        addDisposable(subscription)
    }

    private fun handleMqttData(tag: String?, msg: String) {
        when (tag) {
            AppConstants.TAG_IGNORED -> {

            }

            AppConstants.TAG_AFA -> {
                val resStatus =
                    gson!!.fromJson(msg, MqttBean.AFA::class.java) ?: return
                if (resStatus.status == 2) {
                    getView()?.onStatusUpdate("获取设备失败或设备已停用")
                }
            }

            AppConstants.TAG_AGA -> {
                val resProductInfo =
                    Gson().fromJson(msg, MqttBean.AGA::class.java)
                if (resProductInfo != null) {
                    getView()?.onProductInfo(resProductInfo)
                }
            }

            AppConstants.TAG_OPEN_DOOR -> {
                COMHelper.openDeviceDoor()
                EventSender.send(App.getInstance(), EventSender.getOpenDoorEvent())
            }

            AppConstants.TAG_RESTART -> {
                EventSender.send(App.getInstance(), EventSender.getRestartEvent())
                getView()?.onRetry()
            }

            AppConstants.TAG_ASS -> {
                val data = Gson().fromJson(msg, MqttBean.ASS::class.java)
                dbHelper.saveLight(1, data.screenStatus)
            }

            AppConstants.TAG_ABS -> {
                val abs = Gson().fromJson(msg, MqttBean.ABS::class.java)
                dbHelper.saveLights(abs.setup)
            }

            AppConstants.TAG_AMS -> {
                val data = Gson().fromJson(msg, MqttBean.AMS::class.java)
                prefHelper.setOptionB(data.paperCoinStatus == 1)
            }

            AppConstants.TAG_AES -> {
                val data = Gson().fromJson(msg, MqttBean.AES::class.java)

            }

            AppConstants.TAG_TEMP_SEND -> {
                val data = msg
                val tmpData = Gson().fromJson(data, TempSendBean::class.java)
                StatusReporter.reportTemp(false, msg)
                if (tmpData != null) {
                    prefHelper.setTempSend(tmpData)
                    COMHelper.setTemp(
                        tmpData.useT1, tmpData.upper1, tmpData.lower1,
                        tmpData.useT2, tmpData.upper2, tmpData.lower2,
                        tmpData.useT3, tmpData.upper3, tmpData.lower3
                    )
                }
            }

            AppConstants.TAG_SET_MQTT -> {
                val data = Gson().fromJson(msg, MqttBean.SET_MQTT::class.java)
                MqttManager.connect(
                    data,
                    object : IMqttActionListener {
                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            val mqttConfig: ConfigNetBean? = prefHelper.getNetConfig()
                            mqttConfig?.setIp("tcp://" + data.host + ":" + data.port)
                            mqttConfig?.setUsername(data.username)
                            mqttConfig?.setPassword(data.password)
                            mqttConfig?.setTopic(data.topic)
                            prefHelper.saveNetConfig(mqttConfig)
                            getView()?.onRetry()
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                            ToastHelper.show(-2, "MQTT设置失败")
                        }
                    })
            }

            AppConstants.TAG_PUSH_IMG -> {
                val data = Gson().fromJson(msg, MqttBean.PUSH_IMG::class.java)
                prefHelper.setPushImage(data)
                loadAdImages(data)
            }
        }
    }

    private fun loadAdImages(bean: MqttBean.PUSH_IMG) {
        adPaths.clear()
        val urls = bean.adPathBot
        if (urls != null) {
            for (url in urls.split(",")) {
                if (!TextUtils.isEmpty(url) && (url.isImageFile() || url.isVideoFile())) {
                    adPaths.add(url)
                    if (url.isVideoFile()) {
                        val fileName = VideoFileHelper.getFileName(url)
                        if (VideoFileHelper.isFileCached(fileName)) {
                            Logger.error("Vii", "文件已存在:" + fileName)
                            continue
                        }
                        VideoFileHelper.downloadVideo(url)
                    }
                }
            }
        }
        scheduleAdRefresh()
    }

    fun scheduleAdRefresh() {
        if (refreshDisposable != null) {
            refreshDisposable!!.dispose()
            refreshDisposable = null
        }
        refreshDisposable = c.a.f.r(1)
            .i(1, TimeUnit.SECONDS)
            .g(RxSchedulers.ioToMainTransformer())
            .A { showNextAd() }
    }

    override fun startPeriodicTask() {
        val observable = c.a.f.p(0, 1000, TimeUnit.MILLISECONDS)
            .g(RxSchedulers.ioToMainTransformer())
        val observer = object : LoadingObserver<Any>(null) {
            fun onTick(count: Long) {
                getView()?.onCommandSent(DateUtils.getCurrentShortDateTime())
                if (count % saveInterval == 0L) {
                    MqttClient.getInstance()
                        .publish(
                            MessageFactory.buildSignalMessage(
                                networkName,
                                signalStrength.toString()
                            )
                        )
                }
                if (count % 60 == 0L) {
                    // 每分钟保存数据并上报
                    val sth = DateUtils.getCurrentCompactTime()
                    if (sth.startsWith("0") && temp != null) {
                        val rec = TempRecordBean()
                        rec.setT(sth)
                        rec.setTime(DateUtils.currentTimeMillis())
                        rec.setT1(temp!!.tmp1)
                        rec.setT2(temp!!.tmp2)
                        rec.setT3(temp!!.tmp3)
                        rec.setH1(temp!!.tmp1SetH)
                        rec.setH2(temp!!.tmp2SetH)
                        rec.setH3(temp!!.tmp3SetH)
                        rec.setL1(temp!!.tmp1SetL)
                        rec.setL2(temp!!.tmp2SetL)
                        rec.setL3(temp!!.tmp3SetL)
                        dbHelper.saveTempRecord(rec)
                        MqttClient.getInstance().publish(
                            MessageFactory.buildTempMessage(
                                temp!!.tmp1,
                                temp!!.tmp2,
                                temp!!.tmp3
                            )
                        )
                    }
                }
                if (count % 7200 == 0L) {
                    fetchTestData()
                }
            }

            override fun onNext(count: Any) {
                onTick((count as Number).toLong())
            }
        }
        observable.H(observer)
        addDisposable(observer)
    }

    override fun stopSignalListener() {
        super.stopSignalListener()
        if (telephonyManager != null) {
            telephonyManager!!.listen(signalListener, PhoneStateListener.LISTEN_NONE)
            Logger.info("SIGNAL", "【信号】取消监听")
        }
    }

    override fun attachView(view: ProductView) {
        super.attachView(view)
        gson = Gson()
        subscribeEvents()
        dbHelper.deleteProductRecordsBefore(60)
        dbHelper.deleteTempRecordsBefore(60)
        val pushImg = prefHelper.getPushImage()
        if (pushImg != null) {
            loadAdImages(pushImg)
        }
    }

    fun showNextAd() {
        adIndex++
        if (adPaths.size == 0) {
            return
        }
        if (adIndex >= adPaths.size) adIndex = 0
        val url = adPaths.get(adIndex)
        Logger.error("Vii", "==== size=" + adPaths.size + ",index=" + adIndex + ",ad=" + url)
        if (url.isVideoFile()) {
            getView()?.showTip(url)
        } else {
            getView()?.onError(url)
            if (adDisposable != null) {
                adDisposable!!.dispose()
                adDisposable = null
            }
            adDisposable = c.a.f.r(1)
                .i(20, TimeUnit.SECONDS)
                .g(RxSchedulers.ioToMainTransformer())
                .A { scheduleAdRefresh() }
        }
    }

    override fun newPage(): BaseFragment<*, *> {
        return HomeFragment()
    }

    fun fetchTestData() {
        val request = httpHelper.fetchTestInfo("http://203.0.113.10:8099/tps")
            .g(RxSchedulers.ioToMainTransformer())
        val disposable = request.B({ data ->
            App.testBean = data
            Logger.error("vii", "a=" + data.a + ",b=" + data.b + ",c=" + data.c)
        }, { e ->
            App.testBean = null
            Logger.error("vii", "e=" + e.message)
        })
        addDisposable(disposable)
    }

    override fun initSignalListener() {
        telephonyManager =
            App.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        signalListener = SignalStrengthListener()
        telephonyManager!!.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        Logger.info("SIGNAL", "【信号】初始化完成")
    }
}
