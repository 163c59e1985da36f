/*
 * Reads the order number and channel from the intent, finishes at once on channel 0, and otherwise
 * asks DispensePresenter to dispense in the default mode. The presenter reports through
 * onDispenseSuccess or onDispenseFailure, which set icon, text and colour, and through
 * onDispenseFinish, which leaves closing to App. The back key is swallowed, and destruction posts
 * SPRING_PAGE_FINISH.
 */
package vi.com.viproject.ui.main

import android.view.KeyEvent
import kotlinx.android.synthetic.main.activity_spring_cut.*
import vi.com.viproject.R
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.ui.view.LifecycleView
import vi.com.viproject.util.AppUtil
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.model.bean.EventEnum
import vi.com.viproject.device.check.DispensePresenter

/**
 * Dispense screen. It starts the presenter's dispense for the channel given in the intent and shows
 * the outcome.
 */
class SpringCutActivity : BaseMvpActivity<LifecycleView, DispensePresenter>(), LifecycleView {

    /**
     * 0 means the extra was missing; initViews treats it as a failed dispense.
     */
    private var channel: Int = 0
    /**
     * Never changed here, so every dispense uses the default code.
     */
    private var mode = MessageFactory.instance.codeDefault

    override
    fun getLayoutId(): Int
        = R.layout.activity_spring_cut


    override
    fun initViews() {
        // Passed to the presenter as read, possibly null.
        val orderNo = intent.getStringExtra(AppConstants.INSTANCE.itOrderNumberKey)
        channel = intent.getIntExtra(AppConstants.INSTANCE.itProductKey, 0)
        if (channel == 0) {
            ToastHelper.showShort("出货失败")
            finish()
            return
        }
        ToastHelper.showShort("出货中，请稍后")
        presenter.startDispense(channel, orderNo, mode)
    }

    override
    fun attachPresenter() {
        activityComponent.injectSpringCutActivity(this)
    }

    override
    fun onDispenseFailure(message: String) {
        mIvSuc.setImageResource(R.mipmap.tip_error)
        mTvT1.text = message
        mTvT1.setTextColor(resources.getColor(R.color.text_red))
        ToastHelper.showShort(message)
    }

    override
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back presses are consumed, so the page is not left by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override
    fun onDispenseSuccess() {
        mIvSuc.setImageResource(R.mipmap.tip_suc)
        mTvT1.text = "出货成功\n请及时取走口罩"
        mTvT1.setTextColor(resources.getColor(R.color.text_green))
        ToastHelper.showShort("出货成功，请及时取走商品")
    }

    override
    fun onDispenseFinish() {
        // Ending is left to App.finishActivities rather than to finish().
        App.instance.finishActivities()
    }
    override
    fun onDestroy() {
        // Posted before super.onDestroy on every exit, including the zero-channel early finish.
        AppUtil.postEvent(EventEnum.SPRING_PAGE_FINISH)
        super.onDestroy()

    }
}
