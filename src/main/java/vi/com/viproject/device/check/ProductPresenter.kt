/*
 * Drives the order screen by turning RxBus events and MQTT messages into OrderView calls and local
 * database updates. Product lists and per-channel updates are saved through RealmLocalDataSource
 * before or after the view is refreshed. Queued orders are published when SPRING_PAGE_FINISH
 * arrives. A pushed image message is stored and then fills the QR code, the middle ads and a list
 * of top ads. scheduleTopAd and showTopAd call each other through two timers to rotate the top
 * ads. onHeartbeat keeps asking for data until a non-empty product list has arrived.
 */
package vi.com.viproject.device.check

import android.text.TextUtils
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vi.com.viproject.base.BasePresenter
import vi.com.viproject.base.DeviceCheckContract
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.data.SharedPreferenceStore
import vi.com.viproject.database.RealmLocalDataSource
import vi.com.viproject.extensions.FileTypeKt
import vi.com.viproject.model.bean.BBABean
import vi.com.viproject.model.bean.EventBean
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.model.bean.MqttBean
import vi.com.viproject.model.bean.Product
import vi.com.viproject.monitor.MqttClient
import vi.com.viproject.monitor.RxBus
import vi.com.viproject.monitor.TicketPrinter
import vi.com.viproject.network.ApiService
import vi.com.viproject.ui.view.OrderView
import vi.com.viproject.util.AppUtil
import vi.com.viproject.util.EventSender
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.Logger
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.util.RxSchedulers
import vi.com.viproject.util.VideoFileHelper

class ProductPresenter @Inject
constructor(
        private val prefHelper: SharedPreferenceStore,
        private val dbHelper: RealmLocalDataSource,
        httpHelper: ApiService) : BasePresenter<OrderView>(), DeviceCheckContract {
    // This timer holds the one-second delay before the next top ad is shown.
    private var topAdTimer: Disposable? = null
    // This timer holds the 20 seconds an image stays up before the rotation moves on.
    private var adTimer: Disposable? = null

    // Orders queued by addPendingOrder stay here until a SPRING_PAGE_FINISH event publishes a pay
    // message for each one.
    private val pendingOrders = ArrayList<MqttBean.AAC>()
    // This flag becomes true once a non-empty product list arrives, which stops onHeartbeat from
    // polling. Nothing in this class sets it back to false.
    private var dataReceived = false
    // Counts heartbeats that found no product data yet.
    private var restartCount = 0

    private fun subscribeEvents() {
        addDisposable(RxBus.instance.observeEvent(EventBean::class.java)
                .compose(RxSchedulers.instance.ioToMainTransformer())
                .subscribeWith(object : LoadingObserver<EventBean>(null) {
                    override fun onNext(eventBean: EventBean) {
                        // UPDATE_STATUS events are skipped entirely.
                        if (eventBean.eventId != EventEnum.UPDATE_STATUS) {
                            if (eventBean.eventId == EventEnum.UPDATE_PRODUCT) {
                                val product = eventBean.`object` as Product
                                if (view != null) {
                                    view!!.updateProduct(product)
                                }
                            } else if (eventBean.eventId == EventEnum.SPRING_PAGE_FINISH) {
                                if (pendingOrders.size > 0) {
                                    for (aac in pendingOrders) {
                                        MqttClient.getInstance().publish(MessageFactory.instance.buildPayMessage(
                                                aac.orderNo, MessageFactory.instance.getCodeDefault(), MessageFactory.instance.getCodeCount(),
                                                dbHelper.getScreenStatus(aac.ch / 100)))
                                    }
                                    // Clearing after publishing keeps a later SPRING_PAGE_FINISH
                                    // from sending the same orders again.
                                    pendingOrders.clear()
                                }
                            } else if (eventBean.eventId == EventEnum.MQTT_DATA) {
                                val data = eventBean.`object` as String
                                val tag = eventBean.tag
                                when (tag) {
                                    AppConstants.INSTANCE.acbCode -> {
                                        // Ignored by this presenter.
                                    }
                                    AppConstants.INSTANCE.aebCode -> {
                                        val aeb = Gson().fromJson(data, MqttBean.AEB::class.java)
                                        if (aeb != null) {
                                            val datas = aeb.datas
                                            // A null or empty list leaves dataReceived false, so
                                            // onHeartbeat keeps polling.
                                            if (datas != null && datas.isNotEmpty()) {
                                                dataReceived = true
                                                // The view gets its own copy of the list, and the
                                                // database then replaces its stored products with
                                                // the received ones.
                                                val selProducts = ArrayList<Product>(datas)
                                                if (view != null) {
                                                    view!!.onProductsLoaded(selProducts)
                                                }
                                                dbHelper.replaceProducts(datas)
                                            }
                                        }
                                    }
                                    AppConstants.INSTANCE.bbaCode -> {
                                        val bean = Gson().fromJson(data, BBABean::class.java)
                                        if (bean != null) {
                                            // A message for a channel the database does not know
                                            // is dropped without any view update.
                                            val product = dbHelper.getProductByChannel(bean.ch)
                                            if (product != null) {
                                                product.margin = bean.surplus
                                                product.capacity = bean.capacity
                                                product.price = bean.price
                                                product.status = bean.status

                                                dbHelper.saveProduct(product)
                                                if (view != null) {
                                                    view!!.updateProduct(product)
                                                }
                                                // After the product is saved, APP_CHANNEL_CHANGE is
                                                // posted and the surplus becomes both the remaining
                                                // ticket count and the count shown on the view.
                                                AppUtil.postEvent(EventEnum.APP_CHANNEL_CHANGE)
                                                TicketPrinter.instance.setRemainingTickets(bean.surplus)
                                                if (view != null) {
                                                    view!!.onCountChanged(bean.surplus)
                                                }
                                            }
                                        }
                                    }
                                    AppConstants.INSTANCE.cutSendAction -> {
                                        val aac = Gson().fromJson(data, MqttBean.AAC::class.java)
                                        // Only payResult 1 reaches onOrderPaid. Every result, paid
                                        // or not, is still reported through EventSender with the
                                        // order's string form.
                                        if (aac.payResult == 1) {
                                            if (view != null) {
                                                view!!.onOrderPaid(aac)
                                            }
                                        }
                                        val map = HashMap<String, String>()
                                        map["aac"] = aac.toString()
                                        EventSender.INSTANCE.sendWithParams(App.instance, EventSender.INSTANCE.payResultEvent, map)
                                    }
                                    AppConstants.INSTANCE.pushKey -> {
                                        val img = Gson().fromJson(data, MqttBean.PUSH_IMG::class.java)
                                        // The push is stored so that attachView can apply it again
                                        // after the view is re-attached.
                                        prefHelper.pushImg = img
                                        applyPushImage(img)
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Subscribing again after an error keeps the presenter listening on the
                        // bus.
                        subscribeEvents()
                    }
                }))
    }

    override fun attachView(view: OrderView) {
        super.attachView(view)
        subscribeEvents()
        // Replays the last stored push so a newly attached view shows the QR code and ads without
        // waiting for the next message.
        val img = prefHelper.pushImg
        if (img != null) {
            applyPushImage(img)
        }
    }

    override fun detachView() {
        super.detachView()
        // attachView starts the rotation again from the stored push.
        topAdTimer?.dispose()
        adTimer?.dispose()
    }

    fun addPendingOrder(aac: MqttBean.AAC) {
        pendingOrders.add(aac)
    }


    // This list holds the image and video paths for the top rotation. Each push rebuilds it, while
    // currentIndex carries over and is wrapped by showTopAd.
    private var topAds = ArrayList<String>()

    private fun applyPushImage(img: MqttBean.PUSH_IMG) {
        val imgPath = img.imgPath
        // A push without imgPath leaves the QR code as it is.
        if (imgPath != null) {
            if (view != null) {
                view!!.showQrCode(imgPath)
            }
        }
        val adPathMid = img.adPathMid
        if (adPathMid != null) {
            // The value is comma-separated, and each entry that counts as an image is passed to
            // showMiddleAd in order.
            val paths = adPathMid.split(",")
            for (path in paths) {
                if (FileTypeKt.isImageFile(path)) {
                    if (view != null) {
                        view!!.showMiddleAd(path)
                    }
                }
            }
        }
        topAds.clear()
        val adPathTop = img.adPathTop
        if (adPathTop != null) {
            val paths = adPathTop.split(",")
            for (path in paths) {
                // Empty entries from doubled commas are skipped, and only image or video paths
                // join topAds. For example, "a,,b" with a as an image and b as a video gives
                // topAds [a, b].
                if (!TextUtils.isEmpty(path)) {
                    if (FileTypeKt.isImageFile(path) || FileTypeKt.isVideoFile(path)) {
                        topAds.add(path)
                        if (FileTypeKt.isVideoFile(path)) {
                            // Videos are downloaded once and then played from the local cache.
                            val name = VideoFileHelper.getFileName(path)
                            if (VideoFileHelper.isFileCached(name)) {
                                Logger.instance.error("Vii", "文件已存在:$name")
                                // The video is already in topAds at this point, so skipping the
                                // download does not drop it from the rotation.
                                continue
                            }
                            VideoFileHelper.downloadVideo(path)
                        }
                    }
                }
            }
        }
        // The rotation restarts one second later, using the rebuilt list.
        scheduleTopAd()
    }

    // Until product data has arrived, keeps requesting it and posts a restart event on the 180th attempt.
    fun onHeartbeat() {
        if (!dataReceived) {
            MqttClient.getInstance().publish(MessageFactory.instance.buildSignalMessage("", ""))
            MqttClient.getInstance().publish(MessageFactory.instance.buildStatusMessage())
            // The count is checked before it is incremented, so APP_RESTAR is posted on the 181st
            // call without data. Later calls move past 180, so the event is posted once.
            if (restartCount == 180) {
                AppUtil.postEvent(EventEnum.APP_RESTAR)
            }
            restartCount++
        }
    }

    // Starting at -1 makes the first showTopAd show index 0.
    private var currentIndex = -1

    // Shows the next top ad; images move on by themselves after 20 seconds.
    fun showTopAd() {
        // The index advances even when the list is empty, and the wrap below brings it back in
        // range later.
        currentIndex++
        if (topAds.size == 0) {
            return
        }
        // With three ads the index runs 0, 1, 2 and then 3 becomes 0. An index left past the end
        // of a shorter pushed list also restarts at 0.
        if (currentIndex >= topAds.size) {
            currentIndex = 0
        }
        val ad = topAds[currentIndex]
        Logger.instance.error("Vii", "==== size=" + topAds.size + ",index=" + currentIndex + ",ad=" + ad)
        if (FileTypeKt.isVideoFile(ad)) {
            // An image timer left from before a push would cut the video short.
            adTimer?.dispose()
            if (view != null) {
                // No timer is set for a video, so the next ad comes only from another call to
                // showTopAd or scheduleTopAd.
                view!!.playTopVideo(ad)
            }
        } else {
            if (view != null) {
                view!!.showTopImage(ad)
            }
            if (adTimer != null) {
                adTimer!!.dispose()
                adTimer = null
            }
            // An image stays for 20 seconds and scheduleTopAd adds one more, so each image starts
            // about 21 seconds after the previous one.
            adTimer = Flowable.just(1).delay(20, TimeUnit.SECONDS)
                    .compose(RxSchedulers.instance.ioToMainTransformer<Int>())
                    .subscribe { scheduleTopAd() }
        }
    }

    fun scheduleTopAd() {
        // Disposing the pending delay first stops repeated pushes or calls from starting several
        // rotations that would skip ads.
        if (topAdTimer != null) {
            topAdTimer!!.dispose()
            topAdTimer = null
        }
        topAdTimer = Flowable.just(1).delay(1, TimeUnit.SECONDS)
                .compose(RxSchedulers.instance.ioToMainTransformer<Int>())
                .subscribe { showTopAd() }
    }
}
