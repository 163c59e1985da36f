/*
 * Shows version, device id, a message and a hint from the intent, plus, for any type other than
 * -1, a retry button driven by CountdownPresenter. The presenter ticks through onTimeUpdate and
 * ends with onFinish, whose outcome depends on the type: -1 closes, 3, 4 and 5 go to
 * LaunchActivity, others stay. onSuccess swaps to MainActivity, rebootDevice restarts serial and
 * system, and the back key is swallowed throughout.
 */
package vi.com.viproject.ui.main

import android.app.ZysjSystemManager
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import kotlinx.android.synthetic.main.activity_tip.*
import vi.com.viproject.R
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.ui.view.TimerView
import vi.com.viproject.util.DeviceInfo
import vi.com.viproject.util.EventSender
import vi.com.viproject.helper.serial.COMHelper
import vi.com.viproject.device.check.CountdownPresenter

/**
 * 提示界面
 */
class TipActivity : BaseMvpActivity<TimerView, CountdownPresenter>(), TimerView {

    private var hint: String? = null
    private var message: String? = null
    /**
     * -1 when the type extra is absent; it decides whether the retry button and countdown exist
     * and what onFinish does.
     */
    private var tipType = -1
    override
    fun getLayoutId(): Int
        = R.layout.activity_tip

    /**
     * Null when the service is absent. rebootDevice then skips the reboot call.
     */
    private var systemManager: ZysjSystemManager? = null
    override
    fun initViews() {
        systemManager = getSystemService("zysj") as ZysjSystemManager?

        tipType = intent.getIntExtra(AppConstants.INSTANCE.itCenterTypeKey, -1)
        message = intent.getStringExtra(AppConstants.INSTANCE.itCenterMessageKey)
        hint = intent.getStringExtra(AppConstants.INSTANCE.itCenterIntroKey)

        refreshContent()
        // Type -1 hides retry and starts no countdown; any other type shows retry, which leads to
        // LaunchActivity, and starts the presenter's countdown.
        if (tipType == -1) {
            mTvTry.visibility = View.GONE
        } else {
            mTvTry.visibility = View.VISIBLE
            mTvTry.setOnClickListener { p -> goToLaunch(p) }
            presenter.startCountdown()
        }
    }

    fun refreshContent() {
        // With a device id such as "abc" the label gets a second line, "IMEI:abc"; a null or empty
        // id leaves only the version line.
        var version = "版本号:" + DeviceInfo.getVersionCode()
        val imei = App.deviceId
        if (!TextUtils.isEmpty(imei)) {
            version = "$version\nIMEI:$imei"
        }
        mTvDevice.text = version

        // Null and empty both hide the view, so a missing extra leaves no blank row.
        if (!TextUtils.isEmpty(message)) {
            mTvMessage.text = message
            mTvMessage.visibility = View.VISIBLE
        } else {
            mTvMessage.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(hint)) {
            mTvHint.text = hint
            mTvHint.visibility = View.VISIBLE
        } else {
            mTvHint.visibility = View.GONE
        }
    }

    private fun goToLaunch(v: View) {
        startActivity(Intent(this@TipActivity, LaunchActivity::class.java))
        finish()
    }
    override
    fun onTimeUpdate(second: Long) {
        // e.g. 5 gives "重试(5s)".
        mTvTry.text = "重试(" + second + "s)"
    }

    override
    fun onFinish() {
        // Only types -1, 3, 4 and 5 react; for other types the page stays after the countdown,
        // still offering retry.
        if (tipType == -1) {
            finish() // 自动关闭窗口
        }
        if (tipType == 3 || tipType == 4 || tipType == 5) {
            startActivity(Intent(this, LaunchActivity::class.java))
            finish()
        }

    }

    override
    fun attachPresenter() {
        activityComponent.injectTipActivity(this)
    }

    override
    fun onSuccess() {
        // On success, this page is replaced with MainActivity.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
    override
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override
    fun rebootDevice() {
        // Same order as in MainActivity: event, serial restart, then the system reboot if the
        // service exists.
        EventSender.INSTANCE.send(this, EventSender.INSTANCE.noNetworkErrorEvent)
        COMHelper.restartSerial()
        systemManager?.ZYRebootSys()
    }
}
