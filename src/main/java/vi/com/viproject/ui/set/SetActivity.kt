/*
 * Acts as the settings hub. bindListeners wires each button to a handler that starts one of the
 * settings or record activities, closes this screen, or calls App.instance.exitApp.
 */
package vi.com.viproject.ui.set

import android.content.Intent
import android.view.View

import kotlinx.android.synthetic.main.activity_set.*

import vi.com.viproject.R
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.app.App
import vi.com.viproject.ui.set.record.ProductRecordActivity

/**
 * 设置界面
 */
class SetActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_set

    override fun initViews() {
        App.instance.appComponent.preferenceStore
        bindListeners()
    }

    fun bindListeners() {
        // Each target screen is started with a plain Intent that carries no extras and requests no
        // result.
        mIvBack.setOnClickListener { v -> closeActivity(v) }
        mTvSearch.setOnClickListener { v -> openProductRecord(v) }
        mBtnMqtt.setOnClickListener { v -> openNetSettings(v) }
        mBtnStock.setOnClickListener { v -> openChaSettings(v) }
        mBtnOther.setOnClickListener { v -> openOtherSettings(v) }
        mBtnClose.setOnClickListener { v -> exitApp(v) }
        mBtnCut.setOnClickListener{v -> openTestCut(v)}
        // The screen button is bound to doNothing, whose body is empty, so tapping it has no
        // effect.
        mBtnScreen.setOnClickListener{v ->doNothing(v)}
    }

    private fun closeActivity(view: View?) {
        finish()
    }

    private fun openProductRecord(view: View?) {
        val it = Intent(this, ProductRecordActivity::class.java)
        startActivity(it)
    }

    private fun openNetSettings(view: View?) {
        val it = Intent(this, NetSetActivity::class.java)
        startActivity(it)
    }

    private fun openChaSettings(view: View?) {
        val it = Intent(this, ChaSetActivity::class.java)
        startActivity(it)
    }

    private fun openOtherSettings(view: View?) {
        val it = Intent(this, OtherSetActivity::class.java)
        startActivity(it)
    }

    /**
     * Leaving the whole app is handed to App.instance.exitApp instead of finishing only this
     * activity.
     */
    private fun exitApp(view: View?) {
        App.instance.exitApp()
    }

    private fun openTestCut( view: View?) {
        val it = Intent(this, TestCutActivity::class.java)
        startActivity(it)
    }

    private fun doNothing( view: View?) {
    }

}
