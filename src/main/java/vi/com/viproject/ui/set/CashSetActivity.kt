/*
 * Settings screen for the cash hardware, with a bill acceptor and a coin device. It stores the
 * selected style as a list index in the preference store, and it shows bill and coin status pushed
 * in through the OnVioDataListener callbacks. Every BillBean and CoinBean received is first handed
 * to the CashManager singleton, and then its fields are rendered into text views. initViews must
 * run first: it fetches the preference store that the style dialog and the label lookup assert to
 * be non-null, and it wires the click handlers only after that. A touch outside the back button
 * clears focus from the three amount fields and hides the soft keyboard.
 */
package vi.com.viproject.ui.set

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vi.vioserial.bean.BillBean
import com.vi.vioserial.bean.CoinBean
import com.vi.vioserial.bean.DataStatus
import com.vi.vioserial.bean.DataVersion
import com.vi.vioserial.bean.MoneyBean
import com.vi.vioserial.bean.RestBean
import com.vi.vioserial.listener.OnVioDataListener

import io.reactivex.disposables.Disposable

import vi.com.viproject.R
import vi.com.viproject.app.App
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.monitor.CashManager
import vi.com.viproject.util.AppUtil
import vi.com.viproject.data.PreferenceStore
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.effect.EffectColorButton

/**
 * Of the listener callbacks, only bill and coin have bodies here.
 */
class CashSetActivity : BaseActivity(), OnVioDataListener {

    /**
     * Released and set back to null in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Assigned in initViews and asserted non-null by onStyleSelected, so style selection depends
     * on initViews having run.
     */
    private var cashConfig: PreferenceStore? = null
    /**
     * Obtained in initViews and used by dispatchTouchEvent to hide the keyboard.
     */
    private var inputMethodManager: InputMethodManager? = null

    /**
     * The position in this array is the value kept in cashType. initViews reads it back as an
     * index, so the stored value must stay within 0..2.
     */
    private val styleNames = arrayOf("无", "普通", "大额")

    private val layoutResId: Int = R.layout.activity_set_cash

    override fun getLayoutId(): Int = layoutResId

    private fun initListeners() {
        findViewById<EffectColorButton>(R.id.tv_back).setOnClickListener{ onBackClick(it) }
        findViewById<ConstraintLayout>(R.id.layout_cash).setOnClickListener { showStyleDialog(it) }
        findViewById<EffectColorButton>(R.id.btn_balance).setOnClickListener{ onBalanceClick(it) }
        findViewById<EffectColorButton>(R.id.btn_add).setOnClickListener{ onAddClick(it) }
        findViewById<EffectColorButton>(R.id.btn_return_bill).setOnClickListener{ onReturnBillClick(it) }
        findViewById<EffectColorButton>(R.id.btn_return_coin).setOnClickListener{ onReturnCoinClick(it) }
        findViewById<EffectColorButton>(R.id.btn_return_both).setOnClickListener{ onReturnBothClick(it) }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun showStyleDialog(view: View?) {
        val builder = AlertDialog.Builder(getActivityContext())
        builder.setTitle("切换纸硬币器")
        builder.setItems(styleNames) { di, i -> onStyleSelected(di, i) }
        builder.show()
    }

    private fun onStyleSelected(di: DialogInterface, i: Int) {
        // Saves the list position itself, the same index initViews uses to show the label on the
        // next start.
        cashConfig!!.cashType = i
        findViewById<TextView>(R.id.tv_style_cash).text = styleNames[i]
        ToastHelper.showWithIcon(200, "切换成功")
    }

    private fun onBalanceClick(view: View?) {//余额找零
        refreshBalance()
    }

    private fun onAddClick(view: View?) {//添加
    }

    private fun onReturnBillClick(view: View?) {//纸币器退币
        val etBill = findViewById<EditText>(R.id.et_bill).text.toString()
        // The zero check compares text, not value, so only the exact strings "0" and "00" are
        // treated as zero.
        if (TextUtils.isEmpty(etBill) || etBill == "0" || etBill == "00") {
            ToastHelper.showShort("退币数量不能为空")
            return
        }
    }

    private fun onReturnCoinClick(view: View?) {//硬币器退币

        val etCoin = findViewById<EditText>(R.id.et_coin).text.toString()
        if (TextUtils.isEmpty(etCoin) || etCoin == "0" || etCoin == "00") {
            ToastHelper.showShort("退币数量不能为空")
            return
        }
        // The amount must be a multiple of ten: 30 passes, while 25 shows the error toast and
        // stops here.
        if (etCoin.toInt() % 10 != 0) {
            ToastHelper.showShort("请输入正确的数量")
            return
        }
    }

    private fun onReturnBothClick(view: View?) {//同时退币
        val etCoin = findViewById<EditText>(R.id.et_both).text.toString()
        if (TextUtils.isEmpty(etCoin) || etCoin == "0" || etCoin == "00") {
            ToastHelper.showShort("退币数量不能为空")
            return
        }
        // A value that passes both checks goes straight to the coin pulse, so an entry of 50 calls
        // onCoinPulse(50).
        val count = etCoin.toInt()
        if (count % 10 != 0) {
            ToastHelper.showShort("请输入正确的数量")
            return
        }
        CashManager.companion.getInstance().onCoinPulse(count)
    }

    private fun refreshBalance() {
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, then cleared so that a second pass cannot dispose it
        // again.
        if (disposable != null) {
            disposable!!.dispose()
            disposable = null
        }
        super.onDestroy()
    }


    override fun openResult(result: Int) {

    }

    override fun springResult(dataStatus: DataStatus) {
    }

    override fun lightResult(result: Int) {
    }

    override fun version(dataVersion: DataVersion) {
    }

    override fun bill(billBean: BillBean) {
        // CashManager receives the bean before any view is touched, so it is updated even if
        // rendering the text fails.
        CashManager.companion.getInstance().acceptBill(billBean)

        // For both flags, a value of 1 selects the first label and any other value selects the
        // second.
        val err = if (billBean.getBillErr() == 1) "正常" else "未连接"
        val billFull = if (billBean.getBillfull() == 1) "未满" else "已满"
        findViewById<TextView>(R.id.tv_balance_bill)
            .setText("纸币器($err)：容量${billBean.getBillcapacity()}(${billFull})，十元${billBean.mdbReturnN}张")
    }

    override fun coin(coinBean: CoinBean) {
        CashManager.companion.getInstance().acceptCoin(coinBean)

        // When the error code is not 1, the raw code is appended to the label, so a code of 3
        // shows the second label followed by "3".
        val err = if (coinBean.getCoinErr() == 1) "正常" else "异常" + coinBean.getCoinErr()
        findViewById<TextView>(R.id.tv_balance_coin)
            .setText("硬币器($err)：五角${coinBean.coin50}个，一元${coinBean.coin100}个")
    }

    override fun money(moneyBean: MoneyBean) {
    }

    override fun returnCoin(returnCoinBean: RestBean) {
    }

    override fun error(message: String) {
    }

    override fun initViews() {
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        cashConfig = App.instance.appComponent.preferenceStore

        // The stored cashType is used directly as an index into styleNames, so a value outside
        // 0..2 would throw here.
        findViewById<TextView>(R.id.tv_style_cash).text = styleNames[cashConfig!!.cashType]
        refreshBalance()
        // Listeners are attached last, so no click can reach onStyleSelected before cashConfig is
        // assigned.
        initListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN for touches outside the back button; every path still passes
        // the event to super, so the tap reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = findViewById<EffectColorButton>(R.id.tv_back)
            if (AppUtil.isTouchOutside(view, ev)) {
                if (window.attributes.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                    return super.dispatchTouchEvent(ev)
                // The focused view is captured before focus is cleared, so its window token is
                // still available for hiding the keyboard.
                val focused = currentFocus
                if(focused != null){
                    findViewById<EditText>(R.id.et_bill).clearFocus()
                    findViewById<EditText>(R.id.et_coin).clearFocus()
                    findViewById<EditText>(R.id.et_both).clearFocus()
                    inputMethodManager!!.hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
