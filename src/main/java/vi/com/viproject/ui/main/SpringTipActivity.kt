/*
 * Shows the message extra in the colour chosen by the result code, then schedules one delayed
 * emission through RxJava from io to main thread; when it arrives, TimeoutObserver hands closing
 * to App. The subscription is kept in countdown and disposed in onDestroy so the close does not
 * fire for a page already gone, and the back key is swallowed meanwhile.
 */
package vi.com.viproject.ui.main

import android.view.KeyEvent
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_spring_tip.*
import vi.com.viproject.R
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.RxSchedulers

/**
 * Result page. Code 200 shows green success; anything else, including a missing code, shows red
 * error. After five seconds the pages over the main screen close.
 */
class SpringTipActivity : BaseActivity() {
    override
    fun getLayoutId(): Int
        = R.layout.activity_spring_tip
    override
    fun initViews() {
        val code = intent.getIntExtra(AppConstants.INSTANCE.itCenterCodeKey, 0)
        val msg = intent.getStringExtra(AppConstants.INSTANCE.itCenterIntroKey)
        if (code == 200) {
            iv_success.setImageResource(R.mipmap.tip_suc)
            tv_temp1.setTextColor(resources.getColor(R.color.text_green))
        } else {
            iv_success.setImageResource(R.mipmap.tip_error)
            tv_temp1.setTextColor(resources.getColor(R.color.text_red))
        }
        tv_temp1.text = msg
        // 停留5秒后关闭主页面之上的页面
        val flowable = Flowable.just(0).delay(5, TimeUnit.SECONDS)
                .compose<Int>(RxSchedulers.instance.ioToMainTransformer())
        val observer = TimeoutObserver()
        flowable.subscribe(observer)
        countdown = observer
    }
    /**
     * A nested class without inner, so it holds no reference to the activity while the delay runs.
     */
    internal class TimeoutObserver : LoadingObserver<Int>(null) {

        override fun onNext(integer: Int?) {
            // Finishes every page over the main screen, not only this one.
            App.instance.finishActivities()

        }

    }

    /**
     * Holds the delayed close so onDestroy can cancel it.
     */
    private var countdown: Disposable? = null
    override
    fun onDestroy() {
        countdown!!.dispose()
        super.onDestroy()
    }

    override
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
