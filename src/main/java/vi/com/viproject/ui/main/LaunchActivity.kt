/*
 * Hands device startup checks to an injected DeviceCheckPresenter, which reports back through the
 * MqttView callbacks to set or append status text and to route the user onward. Each routing
 * callback finishes this activity. initViews picks the entry path by API level: below M it starts
 * polling directly; otherwise it gives the presenter an RxPermissions instance so runtime
 * permissions are requested first. A title-click gesture opens a password dialog leading to
 * NetSetActivity.
 */
package vi.com.viproject.ui.main

import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import vi.com.viproject.R
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.device.check.DeviceCheckPresenter
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.ui.set.NetSetActivity
import vi.com.viproject.ui.view.MqttView
import vi.com.viproject.util.AppUtil

/**
 * Launch screen that shows presenter status. It moves to TipActivity when a check fails and to
 * MainActivity when the device is ready.
 */
class LaunchActivity : BaseMvpActivity<MqttView, DeviceCheckPresenter>(), MqttView {
    override fun getLayoutId() = R.layout.activity_launch

    /**
     * Views are bound before the presenter starts, and in test mode the floating window is shown
     * first.
     */
    override fun initViews() {
        bindViews()
        if (presenter.isTestMode)
            App.instance.showFloatWindow()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) presenter.startPolling()
        else presenter.requestPermissions(com.tbruyelle.rxpermissions2.RxPermissions(this))
    }

    override fun attachPresenter() {
        // Fills in the presenter through the activity component; initViews reads presenter, so
        // injection must have happened by then.
        activityComponent.injectLaunchActivity(this)
    }

    fun bindViews() {
        findViewById<View>(R.id.mTvName)
                .setOnClickListener { this.onTitleClick(it) }
    }

    override fun showStatus(status: String) {
        findViewById<TextView>(R.id.mTvLoading).text = status
    }

    override fun onCheckFailed(code: Int, msg: String) {
        val intent = Intent(this@LaunchActivity, TipActivity::class.java)
        // Code and message travel under AppConstants keys, which TipActivity is expected to read.
        intent.putExtra(AppConstants.INSTANCE.getItCenterTypeKey(), code)
        intent.putExtra(AppConstants.INSTANCE.getItCenterMessageKey(), msg)
        startActivity(intent)
        finish()
    }

    override fun appendStatus(status: String) {
        // Each status is appended after an HTML line break, so statuses stack on separate lines
        // and are parsed as HTML.
        findViewById<TextView>(R.id.mTvDevice).append(Html.fromHtml("<br>$status"))
    }

    override fun onDeviceReady() {
        startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Never reset, so the dialog opens on clicks 3, 6, 9 and so on.
     */
    private var clickCount: Int = 0

    // every third click on the title asks for the password that opens the network settings
    private fun onTitleClick(v: View) {
        clickCount++
        if (clickCount % 3 == 0) {
            val builder = VioDialog.Builder()
            builder.withTitle("密码验证").withEditEnabled(true).withHint("请输入密码")
                    .withPositiveButton("取消", null).withNegativeButton("确定",
                    object : OnTextClickListener {
                        // Only the listener passed as the negative button runs this check; the
                        // positive button has no listener.
                        override fun onTextClick(view: View, text: String?) {
                            // The entered text is accepted only when it is non-empty and equals
                            // AppUtil.getVersionString(). On success NetSetActivity opens with
                            // type 1 and this activity finishes; any other text shows an error
                            // toast.
                            if (!TextUtils.isEmpty(text) && text == AppUtil.getVersionString()) {
                                startActivity(Intent(this@LaunchActivity, NetSetActivity::class.java).apply {
                                    putExtra(AppConstants.INSTANCE.getItCenterTypeKey(), 1)
                                })
                                finish()
                            } else ToastHelper.showWithIcon(-1, "密码有误")

                        }
                    })
            // The dialog is shown through the support fragment manager, so it is tied to this
            // activity.
            builder.show(supportFragmentManager)
        }
    }
}
