/*
 * Runs a countdown from 500 to 0 for a TimerView, one step per second, and listens on the RxBus
 * for MQTT status messages at the same time. startCountdown drives onCountdownTick, which passes
 * each value to the view. At zero, onCountdownTick uses a counter kept in SharedPreferenceStore to
 * choose between rebootDevice and onSuccess. attachView starts the status subscription, which can
 * end the screen early through onFinish.
 */
package vi.com.viproject.device.check

import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vi.com.viproject.base.BasePresenter
import vi.com.viproject.base.DeviceCheckContract
import vi.com.viproject.app.AppConstants
import vi.com.viproject.data.SharedPreferenceStore
import vi.com.viproject.database.RealmLocalDataSource
import vi.com.viproject.model.bean.EventBean
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.model.bean.MqttBean
import vi.com.viproject.monitor.RxBus
import vi.com.viproject.network.ApiService
import vi.com.viproject.ui.view.TimerView
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.RxSchedulers

class CountdownPresenter @Inject
constructor(private val prefHelper: SharedPreferenceStore,
            dbHelper: RealmLocalDataSource,
            httpHelper: ApiService) : BasePresenter<TimerView>(),
        DeviceCheckContract {
    // This is the number of seconds counted down. Because the interval starts at 0, the first tick
    // shows 500 and zero arrives after 500 seconds.
    private val countdownTotal = 500
    var countdownTimer: Disposable? = null
        private set

    fun startCountdown() {
        // Disposing any earlier timer first means only one countdown emits. Calling startCountdown
        // again restarts from 500 instead of running two countdowns side by side.
        if (countdownTimer != null) {
            countdownTimer!!.dispose()
            countdownTimer = null
        }

        countdownTimer = Flowable
                .interval(0, 1, TimeUnit.SECONDS)
                .compose(RxSchedulers.instance.ioToMainTransformer<Long>())
                .map { aLong -> countdownTotal - aLong }
                .subscribe({ this.onCountdownTick(it) }, { })
        addDisposable(countdownTimer!!)
    }

    override fun attachView(view: TimerView) {
        super.attachView(view)
        subscribeStatusEvents()
    }

    private fun subscribeStatusEvents() {
        addDisposable(RxBus.instance.observeEvent(EventBean::class.java)
                .compose(RxSchedulers.instance.ioToMainTransformer())
                .subscribeWith(object : LoadingObserver<EventBean>(null) {
                    override fun onNext(eventBean: EventBean) {
                        // Only MQTT_DATA events tagged afaCode are handled here, and their payload
                        // must be a JSON string that parses as MqttBean.AFA.
                        if (eventBean.eventId == EventEnum.MQTT_DATA) {
                            val tag = eventBean.tag
                            when (tag) {
                                AppConstants.INSTANCE.afaCode -> {
                                    val statusInfo = Gson().fromJson(eventBean.`object` as String, MqttBean.AFA::class.java)
                                    // A status of 1 calls onFinish whatever the countdown shows.
                                    if (statusInfo.status == 1) {
                                        if (view != null) {
                                            view!!.onFinish()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Subscribing again after an error keeps the presenter listening on the
                        // bus.
                        subscribeStatusEvents()
                    }
                }))
    }

    private fun onCountdownTick(tick: Long) {
        if (view != null) {
            view!!.onTimeUpdate(tick)
        }
        if (tick == 0L) {
            // Disposing at zero stops the interval before it can emit -1.
            countdownTimer?.dispose()
            // Every third finished countdown after the first one cancels instead of succeeding.
            val counter = prefHelper.appRestartCount
            prefHelper.setAppRestartCount(counter + 1)
            // counter holds the value from before this increment. A stored 3 calls rebootDevice
            // and stores 4, while stored 0, 1, 2, 4 or 5 lead to onSuccess. The check against 0
            // keeps the first finish from rebooting.
            if (counter != 0 && counter % 3 == 0) {
                if (view != null) {
                    view!!.rebootDevice()
                }
            } else {
                if (view != null) {
                    view!!.onSuccess()
                }
            }
        }
    }
}
