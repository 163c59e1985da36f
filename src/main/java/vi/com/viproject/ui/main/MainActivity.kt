/*
 * Runs the main screen as the view of a MainPresenter: initViews loads the presenter's page
 * fragment, shows the device id and version, starts the presenter's periodic task and signal
 * listener, opens the ticket printer port and, when a presentation display exists, puts a
 * SecondaryDisplay on it. The presenter then drives the screen through the ProductView callbacks:
 * time and signal text, ads on the second display, download progress, upgrade requests, a new page
 * after sync, tip pages and reboots. The end of each video ad hands control back to the presenter
 * to schedule the next ad.
 */
package vi.com.viproject.ui.main

import android.annotation.SuppressLint
import android.app.ZysjSystemManager
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.View
import android.view.WindowManager
import kotlinx.android.synthetic.main.activity_main.*
import vi.com.viproject.R
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseFragment
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.ui.view.ProductView
import vi.com.viproject.monitor.TicketPrinter
import vi.com.viproject.extensions.ViewExtensionsKt
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.util.AppUtil
import vi.com.viproject.util.DeviceInfo
import vi.com.viproject.util.EventSender
import vi.com.viproject.helper.serial.COMHelper
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.model.bean.MqttBean
import vi.com.viproject.device.check.MainPresenter
import vi.com.viproject.screen.presentation.SecondaryDisplay
import vi.com.viproject.service.UpdateService
import vi.com.viproject.ui.set.SetActivity

class MainActivity : BaseMvpActivity<ProductView, MainPresenter>(), ProductView {

    /**
     * The first presentation display found, or null when there is none.
     */
    private var display: Display? = null
    /**
     * Set only in initSecondaryDisplay and dismissed in onDestroy; every ad call reaches it
     * through a null-safe call.
     */
    private var presentation: SecondaryDisplay? = null
    /**
     * The page fragment built by the presenter; set in initViews and replaced on each
     * onSyncComplete.
     */
    private var contentFragment: BaseFragment<*, *>? = null
    private var clickCount: Int = 0
    /**
     * Obtained by service name in initViews with a nullable cast; every use goes through a
     * null-safe call, so an absent service means no reboot.
     */
    private var systemManager: ZysjSystemManager? = null
    private var displayManager: DisplayManager? = null
    override
    fun getLayoutId(): Int
        = R.layout.activity_main


    @SuppressLint("WrongConstant")
    override
    fun initViews() {
        systemManager = getSystemService("zysj") as ZysjSystemManager?

        contentFragment=presenter.newPage()
        replaceFragment(R.id.mFlMainBody, contentFragment!!)
        showDeviceInfo()
        presenter.startPeriodicTask()
        presenter.initSignalListener()
        // 每点击三次，输入密码进入设置
        tv_time.setOnClickListener { v -> onTitleTimeClick(v) }
        // Any result above zero is shown as success, zero or below as failure; setup carries on
        // either way.
        val open = TicketPrinter.instance.openPort()
        ViewExtensionsKt.showToast(this, if (open > 0) "打开串口: 成功" else "打开串口: 失败")
        initSecondaryDisplay()
    }

    /**
     * Only the first presentation display is used. With none, presentation stays null and
     * playVideoAd and showImageAd do nothing.
     */
    private fun initSecondaryDisplay() {
        displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = displayManager?.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        if ((displays?.size ?: 0) > 0) {
            display = displays?.get(0)
            // This is built on the application context, which has no window token, so below
            // Android 11 a system window type is set before show; from 11 on the presentation has
            // its own window context of the presentation type and keeps that type.
            val presentation = SecondaryDisplay(applicationContext, display)
            this.presentation = presentation
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                presentation.window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
            }
            this.presentation?.show()
        }

    }

    override
    fun attachPresenter() {
        activityComponent.injectMainActivity(this)
    }

    private fun showDeviceInfo() {
        tv_device_title.text = App.deviceId
        tv_version.text = "Vi" + DeviceInfo.getVersionCode()
    }

    override
    fun playVideoAd(path: String?) {
        // Each video end calls back into the presenter to schedule the next ad refresh, so the ad
        // cycle moves on only when playback finishes; with no presentation no callback is
        // registered.
        presentation?.playVideo(path, object : SecondaryDisplay.Callback{
            override fun onVideoEnd() {

            presenter.scheduleAdRefresh()
            }
        })
    }

    override
    fun showSignal(signalName: String, signalStrength: Int) {
        // A positive strength is appended, e.g. name "4G" with 3 gives "4G:3"; zero or negative
        // shows the name alone.
        tv_xh.text = if (signalStrength > 0) signalName + ":" + signalStrength else signalName
    }

    override
    fun showTime(time: String) {
        tv_time.text = time
    }
    override
    fun showImageAd(path: String?) {
        presentation?.showImage(path)
    }
    override
    fun showTipPage(message: String) {
        val intent = Intent(this, TipActivity::class.java)
        intent.putExtra(AppConstants.INSTANCE.itCenterIntroKey, message)
        startActivity(intent)
    }

    override
    fun onProgress(progress: Int) {
        // Values below 100 show the label, e.g. 42 gives "42%"; 100 or above hides it.
        if (progress < 100) {
            tv_download.visibility = View.VISIBLE
            tv_download.text = progress.toString() + "%"
        } else {
            tv_download.visibility = View.GONE
        }
    }

    override
    fun onUpgrade(aga: MqttBean.AGA) {
        // Only a newer version code goes on; an equal or older one gives the already-latest toast.
        if (aga.versionNo > DeviceInfo.getVersionCode()) {
            var major = "" + aga.versionNo
            // Codes longer than four characters are cut to characters 1 and 2, so 12345 becomes
            // "23"; the upgrade goes ahead only when the new and installed codes give the same
            // text.
            if (major.length > 4) {
                major = major.substring(1, 3)
            }
            var current = "" + DeviceInfo.getVersionCode()
            if (current.length > 4) {
                current = current.substring(1, 3)
            }
            if (major != current) {
                ToastHelper.showShort("升级失败，版本号有误$major!=$current")
                return
            }

            // A request while UpdateService is running is not queued; it only shows the
            // downloading toast. The service gets the download URL and the new version code.
            if (!AppUtil.isServiceRunning(activityContext, UpdateService::class.java.name)) {
                val i = Intent(activityContext, UpdateService::class.java)
                i.putExtra("url", aga.downloadUrl)
                i.putExtra("versionNo", aga.versionNo)
                activityContext.startService(i)
            } else {
                ToastHelper.showLong("应用下载中...")
            }

        } else {
            ToastHelper.showShort("已经是最新版本了")
        }
    }

    override
    fun onSyncComplete() {
        // A new page replaces the current one after each sync, and the field keeps the latest.
        contentFragment = presenter.newPage()
        showFragment(contentFragment, false)
    }

    override
    fun rebootDevice() {
        // The no-network event is sent and the serial link restarted before the reboot is
        // requested.
        EventSender.INSTANCE.send(activityContext, EventSender.INSTANCE.noNetworkErrorEvent)
        COMHelper.restartSerial()
        systemManager?.ZYRebootSys()
    }

    override
    fun restartMain() {
        // Starts another MainActivity on top; this instance is not finished here.
        startActivity(Intent(activityContext, MainActivity::class.java))
    }
    private fun onTitleTimeClick(v: View) {
        clickCount++
        if (clickCount % 3 == 0) {
            val builder = VioDialog.Builder()
            builder.withTitle("密码验证")
            builder.withHint("请输入密码")
            builder.withEditEnabled(true)
            // The button in the negative slot carries the confirm label and does the check; the
            // positive slot holds the cancel label with no listener. The entered text itself is
            // passed on to SetActivity.
            builder.withNegativeButton("确定", object : OnTextClickListener {
                override fun onTextClick(view: View, text: String?) {
                    if (AppUtil.isValidToken(text)) {
                        val intent = Intent(activityContext, SetActivity::class.java)
                        intent.putExtra(AppConstants.INSTANCE.itCenterIntroKey, text)
                        startActivity(intent)
                    } else {
                        ToastHelper.showShort("密码错误")
                    }
                }
            })
            builder.withPositiveButton("取消", null)
            builder.show(supportFragmentManager)
        }
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Releases the printer port and the presentation opened in initViews.
        TicketPrinter.instance.closeDevice()
        presentation?.dismiss()
    }

}
