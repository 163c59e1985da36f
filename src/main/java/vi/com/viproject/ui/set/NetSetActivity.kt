/*
 * Edits and saves the device's network settings: server host, topic, credentials, two HTTP URLs,
 * and a data-signing flag. initViews loads the stored ConfigNetBean into netConfig and fills the
 * fields from it. The sign toggle changes netConfig only in memory. Save copies the field values
 * into that same object and persists it, so the toggle is written only then. Reset stores null
 * instead. Both confirmations open MainActivity without finishing this screen. The type extra
 * decides whether Back returns to LaunchActivity.
 */
package vi.com.viproject.ui.set

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import vi.com.viproject.R
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.app.App
import vi.com.viproject.app.AppConstants
import vi.com.viproject.data.PreferenceStore
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.helper.view.effect.EffectColorButton
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.model.bean.ConfigNetBean
import vi.com.viproject.ui.main.LaunchActivity
import vi.com.viproject.ui.main.MainActivity
import vi.com.viproject.util.AppUtil

/**
 * 网络设置活动类，用于配置设备的连接参数
 * 
 * 功能特点：
 * 1. 配置服务器地址、主题及认证信息
 * 2. 配置HTTP接口地址
 * 3. 支持数据签名开关
 * 4. 支持配置重置和保存
 */
class NetSetActivity : BaseActivity() {

    /** 配置管理器 */
    private var configManager: PreferenceStore? = null
    /** 输入法管理器 */
    private var imm: InputMethodManager? = null
    /** 源类型：0-正常访问，1-从启动页跳转 */
    private var type = 0
    /** 网络配置对象 */
    private var netConfig: ConfigNetBean? = null

    override fun getLayoutId(): Int = R.layout.activity_net_set

    override fun initViews() {
        // If the extra is missing, type defaults to 0, the normal entry where Back only finishes.
        type = intent.getIntExtra(AppConstants.INSTANCE.getItCenterTypeKey(), 0)
        configManager = App.instance.appComponent.preferenceStore
        imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        initClickListeners()
        // netConfig can be null. In that case the fields show empty text, the safe calls on save
        // assign nothing, and setConfigNet receives null.
        netConfig = configManager?.configNet
        findViewById<EditText>(R.id.mEtIp).setText(netConfig?.ip)
        findViewById<EditText>(R.id.mEtTopic).setText(netConfig?.topic)
        findViewById<EditText>(R.id.mEtName).setText(netConfig?.username)
        findViewById<EditText>(R.id.mEtPwd).setText(netConfig?.password)
        // The device id comes from App.deviceId, not from netConfig, and Save never reads it back.
        findViewById<EditText>(R.id.mEtCid).setText(App.deviceId)
        // If the config is null or signing is off, the off icon is shown.
        if (netConfig?.isSignData == true) findViewById<ImageView>(R.id.mIvSign).setImageResource(R.mipmap.icon_set_on)
        else findViewById<ImageView>(R.id.mIvSign).setImageResource(R.mipmap.icon_set_off)
        findViewById<EditText>(R.id.mEtMedi).setText(netConfig?.mediUrl)
        findViewById<EditText>(R.id.mEtGC).setText(netConfig?.gcUrl)
        // Returning false reports the long click as not consumed.
        findViewById<TextView>(R.id.mTvTitle).setOnLongClickListener { App.instance.showFloatWindow(); finish(); false }
        findViewById<TextView>(R.id.mTvClose).setOnClickListener { App.instance.exitApp() }
    }

    private fun initClickListeners() {
        // When opened from the launch screen (type 1), LaunchActivity is started again before this
        // screen closes.
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { if (type == 1) startActivity(Intent(this, LaunchActivity::class.java)); finish() }
        findViewById<ImageView>(R.id.mIvSign).setOnClickListener {
            // A null netConfig falls into the else branch: the icon turns on, but nothing is
            // stored.
            if (netConfig?.isSignData == true) { netConfig?.isSignData = false; findViewById<ImageView>(R.id.mIvSign).setImageResource(R.mipmap.icon_set_off) }
            else { netConfig?.isSignData = true; findViewById<ImageView>(R.id.mIvSign).setImageResource(R.mipmap.icon_set_on) }
        }
        findViewById<EffectColorButton>(R.id.mBtnDefault).setOnClickListener {
            VioDialog.Builder().run {
                withMessage("您即将恢复所有默认设置，是否确认？"); withTitle("操作提示")
                withNegativeButton("确定", object : OnTextClickListener {
                    // Stores null as the network config, then opens MainActivity without
                    // finishing this screen.
                    override fun onTextClick(v: View, text: String?) { configManager?.setConfigNet(null); startActivity(Intent(this@NetSetActivity, MainActivity::class.java)) }
                })
                withPositiveButton("取消", null); show(supportFragmentManager)
            }
        }
        findViewById<EffectColorButton>(R.id.mBtnSave).setOnClickListener {
            // The values are read once per click, so the dialog commits this snapshot even if the
            // fields are edited before confirming.
            val ip = findViewById<EditText>(R.id.mEtIp).text.toString()
            val name = findViewById<EditText>(R.id.mEtName).text.toString()
            val pwd = findViewById<EditText>(R.id.mEtPwd).text.toString()
            val topic = findViewById<EditText>(R.id.mEtTopic).text.toString()
            val mediUrl = findViewById<EditText>(R.id.mEtMedi).text.toString()
            val gcUrl = findViewById<EditText>(R.id.mEtGC).text.toString()
            // All four MQTT fields are required; any empty one stops the save.
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(topic)) { ToastHelper.showShort("信息输入不全"); return@setOnClickListener }
            if (TextUtils.isEmpty(mediUrl) || TextUtils.isEmpty(gcUrl) || mediUrl.length < 10 || gcUrl.length < 10
                    || !mediUrl.startsWith("http") || !gcUrl.startsWith("http")) { ToastHelper.showShort("HTTP信息输入有误"); return@setOnClickListener }
            VioDialog.Builder().run {
                withMessage("网络设置即将更改，是否确认？"); withTitle("操作提示")
                withNegativeButton("确定", object : OnTextClickListener {
                    override fun onTextClick(v: View, text: String?) {
                        // Writes into the object loaded in initViews, so any sign toggle made
                        // earlier is persisted with these values.
                        netConfig?.ip = ip; netConfig?.topic = topic; netConfig?.username = name; netConfig?.password = pwd
                        netConfig?.mediUrl = mediUrl; netConfig?.gcUrl = gcUrl; configManager?.setConfigNet(netConfig)
                        startActivity(Intent(this@NetSetActivity, MainActivity::class.java))
                    }
                })
                withPositiveButton("取消", null); show(supportFragmentManager)
            }
        }
        // Only fills the host field; nothing is stored until Save is confirmed.
        findViewById<TextView>(R.id.mTvRelease).setOnClickListener { findViewById<EditText>(R.id.mEtIp).setText(AppConstants.INSTANCE.getMqttHost()) }
        findViewById<TextView>(R.id.mTvTest).setOnClickListener { findViewById<EditText>(R.id.mEtIp).setText(AppConstants.INSTANCE.getMqttBackupHost()) }
    }

    /**
     * On each ACTION_DOWN outside the back ImageView, the soft keyboard is hidden unless the
     * window's soft input mode is SOFT_INPUT_STATE_HIDDEN.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val iv = findViewById<ImageView>(R.id.mIvBack)
            if (AppUtil.isTouchOutside(iv, ev)) {
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    // imm is set in initViews, so this relies on initViews having run before any
                    // touch arrives.
                    if (currentFocus != null) imm!!.hideSoftInputFromWindow((currentFocus!!.windowToken), InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        // The event is always passed on, so the touched view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev)
    }
}
