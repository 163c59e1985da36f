/*
 * Presents the secondary settings screen. It loads the stored config bean and the test-mode flag
 * from the app component's PreferenceStore, mirrors them into two on/off icons and two text
 * fields, and offers a dialog that empties the LocalDataSource records. The test-mode switch
 * writes to the store at once. The voice switch and the company and phone fields only change the
 * in-memory configInfo, which is written back as a whole when the back icon is tapped. An
 * activity-level touch handler drops focus from the two fields and hides the keyboard.
 */
package vi.com.viproject.ui.set

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import kotlinx.android.synthetic.main.activity_other_set.*

import vi.com.viproject.R
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.app.App
import vi.com.viproject.data.PreferenceStore
import vi.com.viproject.database.LocalDataSource
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.model.bean.ConfigInfoBean
import vi.com.viproject.util.AppUtil
import vi.com.viproject.util.DeviceInfo

/**
 * 其他设置界面
 */
class OtherSetActivity : BaseActivity() {

    private var configStore: PreferenceStore? = null
    private var cacheManager: LocalDataSource? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Working copy of the stored config; every edit made on this screen collects here until
     * saveCompanyInfo passes it to setConfigInfo.
     */
    private var configInfo: ConfigInfoBean? = null

    override fun getLayoutId(): Int = R.layout.activity_other_set

    override fun initViews() {
        // Kept as a field so dispatchTouchEvent can hide the keyboard later.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        configStore = App.instance.appComponent.preferenceStore
        cacheManager = App.instance.appComponent.localDataSource
        configInfo = configStore?.getConfigInfo()
        bindListeners()
        mTvVersion.text = "Vi" + DeviceInfo.getVersionCode()
        mTvDevice.text = App.deviceId
        // The !! makes initViews throw if the component supplied no store; in both switches icon
        // f14 marks the enabled state and f16 the disabled one.
        if (configStore!!.isTestMode) {
            mIvTModel.setImageResource(R.mipmap.f14)
        } else {
            mIvTModel.setImageResource(R.mipmap.f16)
        }
        // Likewise requires getConfigInfo to return a non-null bean, although toggleVoice and
        // saveCompanyInfo still guard against null.
        if (configInfo!!.isVoice) {
            mIvVoice.setImageResource(R.mipmap.f14)
        } else {
            mIvVoice.setImageResource(R.mipmap.f16)
        }
        mEtCompany.setText(configInfo?.company)
        mEtPhone.setText(configInfo?.phone)
        // The mLayoutWXTest row is visible only when DeviceInfo.isSpecialSerial is true, and is
        // removed from layout otherwise.
        if (DeviceInfo.isSpecialSerial()) {
            mLayoutWXTest.visibility = View.VISIBLE
        } else {
            mLayoutWXTest.visibility = View.GONE
        }
    }

    fun bindListeners() {
        mIvBack.setOnClickListener { v -> saveCompanyInfo(v) }
        mLayoutUpdate.setOnClickListener { v -> showFeatureUnavailable(v) }
        mLayoutClear.setOnClickListener { v -> showClearCacheDialog(v) }
        mIvTModel.setOnClickListener { v -> toggleTModel(v) }
        mIvVoice.setOnClickListener { v -> toggleVoice(v) }
    }

    /**
     * Copies both fields, even when empty, into configInfo and persists the whole bean, which also
     * saves any voice change made since the screen opened; with a null configInfo nothing is
     * written, and the screen closes either way.
     */
    private fun saveCompanyInfo(view: View?) {
        val company = mEtCompany.text.toString()
        val phone = mEtPhone.text.toString()
        configInfo?.company = company
        configInfo?.phone = phone
        configStore?.setConfigInfo(configInfo)
        finish()
    }

    private fun showFeatureUnavailable(view: View?) {
        ToastHelper.showShort("该功能暂未开放")
    }

    private fun showClearCacheDialog(view: View?) {
        val dialog = VioDialog.Builder()
        dialog.withTitle("清空数据")
        dialog.withMessage("是否清空所有缓存数据？")
        // The clearing action is attached to the negative button labelled 确定, and it clears both
        // product and temporary records before the success toast; the positive button labelled 取消
        // gets no listener.
        dialog.withNegativeButton("确定",
            object : OnTextClickListener {
                override fun onTextClick(view: View, text: String?) {
                    cacheManager?.clearProductRecords()
                    cacheManager?.clearTempRecords()
                    ToastHelper.showWithIcon(200, "操作成功")
                }
            })
        dialog.withPositiveButton("取消", null)
        dialog.show(supportFragmentManager)
    }

    private fun toggleTModel(view: View?) {
        if (configStore == null)
            return
        // Unlike the voice flag, test mode is written straight to the store and takes effect at
        // once. Enabling also shows the float window and closes this screen. Disabling hides the
        // window and stays here.
        if (configStore!!.isTestMode) {
            configStore!!.isTestMode = false
            mIvTModel.setImageResource(R.mipmap.f16)
            App.instance.dismissFloatWindow()
        } else {
            configStore!!.isTestMode = true
            mIvTModel.setImageResource(R.mipmap.f14)
            App.instance.showFloatWindow()
            finish()
        }
    }

    /**
     * Flips isVoice and its icon in memory only; the new value reaches the store only if
     * saveCompanyInfo runs afterwards.
     */
    private fun toggleVoice(view: View?) {
        configInfo ?: return
        if (configInfo!!.isVoice) {
            configInfo!!.isVoice = false
            mIvVoice.setImageResource(R.mipmap.f16)
        } else {
            configInfo!!.isVoice = true
            mIvVoice.setImageResource(R.mipmap.f14)
        }

    }

    /**
     * 去掉键盘以及光标
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only the ACTION_DOWN that starts a gesture is examined, and only when
        // AppUtil.isTouchOutside returns true for mIvBack and this event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v: View = mIvBack
            if (AppUtil.isTouchOutside(v, event)) {
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    // Both fields lose focus, and the keyboard is asked to hide using the focused
                    // view's window token.
                    if (currentFocus != null) {
                            mEtCompany.clearFocus()
                            mEtPhone.clearFocus()
                            inputMethodManager?.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        }
        // The event is always passed on to normal dispatch, so the touch still reaches its target
        // after the keyboard handling.
        return super.dispatchTouchEvent(event)
    }
}
