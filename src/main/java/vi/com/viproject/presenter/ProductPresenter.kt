/*
 * Presenter for a SelectionListener view. It reads products and local prices from the Realm data
 * source, publishes channel capacities over MQTT, and steps through channels on a timer for device
 * tests. Each Rx chain it starts is registered with addDisposable, and an earlier upload or
 * countdown is disposed before a new one starts. Events from RxBus trigger product refreshes and
 * show test results once a view is attached.
 */
package vi.com.viproject.presenter

import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vi.com.viproject.base.BasePresenter
import vi.com.viproject.base.DeviceCheckContract
import vi.com.viproject.base.view.SelectionListener
import vi.com.viproject.monitor.MqttClient
import vi.com.viproject.monitor.RxBus
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.Logger
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.util.RxSchedulers
import vi.com.viproject.database.RealmLocalDataSource
import vi.com.viproject.network.ApiService
import vi.com.viproject.data.SharedPreferenceStore
import vi.com.viproject.model.bean.EventBean
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.model.bean.LocalPriceBean
import vi.com.viproject.model.bean.Product

class ProductPresenter @Inject constructor(
        prefHelper: SharedPreferenceStore,
        private val dbHelper: RealmLocalDataSource,
        httpHelper: ApiService)
    : BasePresenter<SelectionListener>(), DeviceCheckContract {
    private var polling = false
    private var timerDisposable: Disposable? = null
    private var uploadDisposable: Disposable? = null
    private var uploadedCount: Int = 0
    /**
     * Event handling starts only when a view is attached.
     */
    override fun attachView(view: SelectionListener) {
        super.attachView(view)
        subscribeEvents()
    }

    fun clearData() {
        dbHelper.clearLocalPrices()
    }

    fun uploadProducts(products: List<Product>) {
        // Disposing a running upload stops its remaining publishes before the counter is reset.
        if (uploadDisposable != null) {
            uploadDisposable?.dispose()
            removeDisposable(uploadDisposable)
            uploadDisposable = null
        }
        view?.showLoading("数据上报中，请稍后")
        // Publishes are counted so that the dialog closes after the last product rather than the
        // first.
        uploadedCount = 0
        // An empty batch publishes nothing, so the dialog closes at once.
        if (products.isEmpty()) view?.hideLoading()
        // Products are published one at a time, 200 ms apart
        uploadDisposable = io.reactivex.Flowable.fromIterable(products).map { product ->
                    Thread.sleep(200)
                    product
                }.compose(RxSchedulers.instance.ioToMainTransformer()).subscribe { product ->
                    MqttClient.getInstance().publish(MessageFactory.instance.buildChannelMessage(
                            product.ch, product.capacity))
                    // With three products, publishes happen about 200, 400 and 600 ms in. The
                    // third raises the count to 3, which closes the dialog.
                    uploadedCount++
                    if (uploadedCount >= products.size) {
                        view?.hideLoading()
                    }
                }
        addDisposable(uploadDisposable)
    }

    fun loadProducts(cabinetNo: Int, tierNo: Int): List<Product> {
        val products = dbHelper.getProductsByChannel(cabinetNo, tierNo)
        products.forEach { product ->
            val localPrice = dbHelper.getPrice(product.ch)
            Logger.instance.error("Dev", "ch=${product.ch}localPrice=$localPrice")
            // A local price of 0 counts as no override, so the product keeps its own price and
            // outPrice.
            if (localPrice != 0L) {
                product.price = localPrice
                product.outPrice = localPrice
            }
        }
        return products
    }

    fun buildChannelRange(cabinetNo: Int): List<Int> {
        val range = ArrayList<Int>()
        // Inclusive range: cabinetNo 1 gives 110..189, which is 80 channels.
        for (i in cabinetNo * 100 + 10..cabinetNo * 100 + 89) {
            range.add(i)
        }
        return range
    }

    fun saveLocalPrice(localPriceBean: LocalPriceBean) {
        dbHelper.saveLocalPrice(localPriceBean)
    }

    fun isPolling(): Boolean {
        return polling
    }

    fun getLocalProducts(): List<Product> {
        return dbHelper.getAllProducts()
    }

    /**
     * Polling is set before the timer starts, so isPolling reports true from the first tick until
     * -1 is emitted.
     */
    fun startCountdown(channels: List<Int>, testType: Int) {
        polling = true
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
            removeDisposable(timerDisposable)
            timerDisposable = null
        }
        // Emits each channel in turn, then -1 once the list is exhausted
        timerDisposable = io.reactivex.Flowable.interval(0, if (testType == 0) 3 else 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.instance.ioToMainTransformer())
                .map { if (it < channels.size) channels[it.toInt()] else -1 }
                .subscribe {
                    // The first tick fires at once. With channels [110, 111] and testType 0, the
                    // view gets 110 at 0 s, 111 at 3 s and -1 at 6 s. Any other testType uses 1 s
                    // steps.
                    view?.onChannelTested(it)
                    if (it == -1) {
                        // After the view sees -1, polling is cleared, and the timer disposes
                        // itself and leaves the tracked set.
                        polling = false
                        timerDisposable?.dispose()
                        removeDisposable(timerDisposable)
                    }
                }
        addDisposable(timerDisposable)
    }

    private fun subscribeEvents() {
        addDisposable(RxBus.instance.observeEvent(EventBean::class.java)
                .compose(RxSchedulers.instance.ioToMainTransformer<EventBean>())
                .subscribeWith(object : LoadingObserver<EventBean>(null) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // Subscribes again after an error so bus events keep arriving. Each retry
                        // registers a new disposable.
                        subscribeEvents()
                    }

                    // Only APP_CHANNEL_CHANGE and TEST_DEVICE events have an effect, and a
                    // TEST_DEVICE payload must be a String. Other ids are ignored.
                    override fun onNext(eventBean: EventBean) {
                        if (eventBean.eventId == EventEnum.APP_CHANNEL_CHANGE) {
                            this@ProductPresenter.view?.refreshProducts()
                        } else if (eventBean.eventId == EventEnum.TEST_DEVICE) {
                            this@ProductPresenter.view?.showTestResult(eventBean.`object` as String)
                        }
                    }
                }))
    }
}
