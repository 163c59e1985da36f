/*
 * A test screen for the ticket printer, driven through TicketPrinter.instance. A switch opens or
 * closes the serial port, and buttons set or query the remaining tickets, dispense a ticket by
 * inch count, recover from cutter or paper-jam errors, and save the inch value to the stored
 * config. initViews must run first, because it loads the input method manager, the preference
 * store and the config before wiring the listeners. Each handler turns the printer's integer
 * result code into a toast and a line appended to logView. Touches outside tv_back dismiss the
 * soft keyboard.
 */
package vi.com.viproject.ui.set

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import kotlinx.android.synthetic.main.activity_test_set.*
import vi.com.viproject.R
import vi.com.viproject.app.App
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.monitor.TicketPrinter
import vi.com.viproject.extensions.ViewExtensionsKt
import vi.com.viproject.util.AppUtil
import vi.com.viproject.data.PreferenceStore
import vi.com.viproject.model.bean.ConfigInfoBean

class TestCutActivity : BaseActivity() {

    /**
     * Both stay null until initViews runs; the handlers use safe calls, so a missing store or
     * config makes them skip work quietly.
     */
    private var configManager: PreferenceStore? = null
    private var config: ConfigInfoBean? = null

    private var inputMethodManager: InputMethodManager? = null

    override fun getLayoutId(): Int = R.layout.activity_test_set

    override fun initViews() {
        // dispatchTouchEvent dereferences this with !!, so it relies on the value being set here.
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        configManager = App.instance.appComponent.preferenceStore
        config = configManager?.getConfigInfo()
        bindClickListeners()

        // Pre-fills the saved inch value; when config or inch is null, setText gets null and the
        // field shows empty text.
        mEtSpringCount.setText(config?.inch?.toString())
        logView.movementMethod = ScrollingMovementMethod.getInstance()
        switch_device.setOnCheckedChangeListener { _, isChecked ->
            appendLog(
                if (isChecked) {
                    // Opening counts as successful for any positive result, while closing succeeds
                    // only on exactly 0.
                    if (TicketPrinter.instance.openPort() > 0) "打开串口: 成功" else "打开串口: 失败"
                } else {
                    if (TicketPrinter.instance.closeDevice() == 0) "关闭串口: 成功" else "关闭串口: 失败"
                }
            )
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = tv_back
            if (AppUtil.isTouchOutside(v, ev)) {
                val focused = currentFocus
                // The keyboard is hidden only when something holds focus, because
                // hideSoftInputFromWindow needs that view's window token; both fields are
                // unfocused first so no cursor stays active.
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && focused != null) {
                    mEtRest.clearFocus()
                    mEtSpringCount.clearFocus()
                    inputMethodManager!!.hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        // The event is always passed on, so normal touch handling continues after the keyboard
        // check.
        return super.dispatchTouchEvent(ev)
    }

    private fun bindClickListeners() {
        tv_back.setOnClickListener { finish() }
        mBtnSet .setOnClickListener {
            //设置余票
            val restCountStr = mEtRest.text.toString()
            // toIntOrNull rejects empty, non-numeric and out-of-Int-range text, so parseInt below
            // cannot throw; "12a" shows a toast and returns.
            if (restCountStr.toIntOrNull() == null) {
                showToast("请输入余票")
                return@setOnClickListener
            }
            val restCount = Integer.parseInt(restCountStr)
            val res = TicketPrinter.instance.setRemainingTickets(restCount)
            // 0 is success, -101 and -100 are distinct errors, and any other code, positive ones
            // included, is reported as a communication error.
            val log = when(res){
                0 -> {showToast("设置成功")
                    "成功：设置余票完成（$restCount）"
                }
                -101 -> {showToast("失败：设置错误")
                    "失败：设置错误"
                }
                -100 -> {showToast("失败：地址错误")
                    "失败：地址错误"
                }
                else -> {showToast("失败：发生通讯错误")
                    "失败：发生通讯错误"
                }
            }
            appendLog(log)
        }
        mBtnSearch.setOnClickListener {
            //查询余票
            val res = TicketPrinter.instance.queryRemainingTickets()
            // 0 means none left, a positive value is the count, -100 is an address error and any
            // other negative is a communication error; for example res = 5 writes 5 into mTvCount,
            // which is updated only for positive counts.
            val log = when(res){
                -100 -> {showToast("地址错误")
                    "失败：地址错误"
                }
                0 -> {
                    showToast("没有余票")
                    "成功：没有余票"
                }
                else ->{
                    if (res >=0){
                        showToast("剩余票 $res 张")
                        mTvCount.text = "成功： 剩余票 $res 张"
                        "成功： 剩余票 $res 张"
                    }else{
                        showToast("发生通讯错误")
                        "失败：发生通讯错误"
                    }
                }
            }
            appendLog(log)
        }
        mBtnSpring.setOnClickListener {
            //按英寸出票
            val sendCountStr = mEtSpringCount.text.toString()
            if (sendCountStr.toIntOrNull() == null){
                showToast("请输入英寸")
                return@setOnClickListener
            }
            val sendCount = Integer.parseInt(sendCountStr)
            val res = TicketPrinter.instance.dispenseTicket(sendCount)
            // 0 is success, 1 to 4 name specific failures, and every other code is a communication
            // error.
            val log = when(res){
                0 -> {showToast("出票成功")
                    "成功：英寸模式（$sendCount）出票成功！"
                }
                1 -> {showToast("出票失败，原因是无票")
                    "失败：英寸模式（$sendCount）出票失败，原因是无票！"
                }
                2 -> {showToast("出票失败，出票口有票未取走")
                    "失败：英寸模式（$sendCount）出票失败，出票口有票未取走！"
                }
                4 -> {showToast("出票失败，发生卡票")
                    "失败：英寸模式（$sendCount）出票失败，发生卡票！"
                }
                3 -> {showToast("出票失败，切刀故障")
                    "失败：英寸模式（$sendCount）出票失败，切刀故障！"
                }
                else -> {showToast("发生通讯错误")
                    "失败：英寸模式（$sendCount）出票失败，发生通讯错误！"
                }
            }
            appendLog(log)
        }
        mBtnInit1.setOnClickListener {
            //切刀错误恢复
            val res = TicketPrinter.instance.recoverCutterError()
            // 0 is success, 2 means recovery failed, and any other code is a communication error.
            val log = if (res == 0) {
                showToast("切刀错误恢复成功")
                "成功：切刀错误恢复成功！"
            } else if (res == 2) {
                showToast("切刀错误恢复失败")
                "失败：切刀错误恢复失败！"
            } else {
                showToast("发生通讯错误")
                "失败：切刀错误恢复发生通讯错误！"
            }
            appendLog(log)
        }
        mBtnInit2.setOnClickListener {
            //卡纸错误恢复
            val res = TicketPrinter.instance.recoverPaperJam()
            val log = if (res == 0) {
                showToast("卡纸错误恢复成功")
                "成功：卡纸错误恢复成功！"
            } else if (res == 2) {
                showToast("卡纸错误恢复失败")
                "失败：卡纸错误恢复失败！"
            } else {
                showToast("发生通讯错误")
                "失败：卡纸错误恢复中发生通讯错误！"
            }
            appendLog(log)
        }
        mBtnSpringSet .setOnClickListener {
            //保存英寸设置
            val data = mEtSpringCount.text.toString()
            if (data.toIntOrNull() == null){
                showToast("请输入英寸")
                return@setOnClickListener
            }
            val springCount = Integer.parseInt(data)
            // The value is only persisted; no toast or log line confirms it, and when config is
            // null the assignment is skipped.
            config?.inch = springCount
            configManager?.setConfigInfo(config)
        }
    }

    private fun showToast(msg: String) = ViewExtensionsKt.showToast(this, msg)

    fun appendLog(msg: String) {
        logView.append("$msg\r\n")
        // Content height is estimated as lineCount × lineHeight; with 20 lines of 30 px in a 400
        // px view, offset 600 scrolls to 200 so the newest line sits at the bottom, and no scroll
        // happens while content still fits.
        val offset = logView.lineCount * logView.lineHeight
        if (offset > logView.height) {
            logView.scrollTo(0, offset - logView.height)
        }
    }

}
