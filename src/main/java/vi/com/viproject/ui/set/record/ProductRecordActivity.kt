/*
 * Lists stored shipment records and narrows them by four filters: date, shipment result, server
 * report result and light curtain. Each filter is a field of this activity. Tapping a filter
 * button opens a choice dialog, whose handler sets the field, relabels the button and calls
 * loadData. loadData passes all four values to the presenter and gives the returned list to the
 * adapter. initViews attaches the adapter before its first loadData, since loadData reaches the
 * list only through the nullable adapter.
 */
package vi.com.viproject.ui.set.record

import android.app.DatePickerDialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vi.com.viproject.R
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.base.view.DataListener
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.effect.EffectColorButton
import vi.com.viproject.presenter.RecordPresenter

class ProductRecordActivity : BaseMvpActivity<DataListener, RecordPresenter>(), DataListener {
    private var adapter: RecordAdapter? = null

    /**
     * Last date chosen in the picker, reused to open it next time. The month is zero-based as
     * DatePickerDialog expects, so the starting value 1 opens the picker on the second month.
     */
    private var year: Int = 2019
    private var month: Int = 1
    private var day: Int = 1
    /**
     * Labels are shown in array order, and the handlers below branch on the tapped index, so
     * reordering an array changes which filter value each label sets.
     */
    private val dateOptions = arrayOf("全部", "选择时间")
    private val shipOptions = arrayOf("全部", "出货成功", "出货失败")
    private val reportOptions = arrayOf("全部", "上报成功", "上报失败", "未知")
    private val lightOptions = arrayOf("全部", "有光幕","无光幕")
    override fun getLayoutId(): Int = R.layout.activity_product_record

    private fun initListeners() {
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.mTvClear).setOnClickListener {
            VioDialog.Builder()
                    .withMessage("是否删除所有出货日志？")
                    .withTitle("操作提示")
                    .withNegativeButton("确定", object :OnTextClickListener{
                        override fun onTextClick(v: View, text: String?) {
                            mPresenter.clearRecords()
                            ToastHelper.showShort("操作成功")
                            loadData()
                        }
                    })
                    .withPositiveButton("取消", null)
                    .show(supportFragmentManager)
        }
        findViewById<EffectColorButton>(R.id.mBtnDate).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("选择日期")
            builder.setItems(dateOptions) { dialog, which ->
                if (which == 0) {
                    selectedDate = ""
                    findViewById<EffectColorButton>(R.id.mBtnDate).text = dateOptions[which]
                    loadData()
                } else {
                    DatePickerDialog(this, dateSetListener, year, month, day).show()
                }
            }
            builder.show()
        }
        findViewById<EffectColorButton>(R.id.mBtnSpring).setOnClickListener{
            val builder = AlertDialog.Builder(this)
            builder.setTitle("出货结果")
            builder.setItems(shipOptions) { dialog, which ->
                shipFilter = when (which){
                    0 -> -1
                    1 -> 0
                    else -> 1
                }
                findViewById<EffectColorButton>(R.id.mBtnSpring).text = shipOptions[which]
                loadData()
            }
            builder.show()
        }
        findViewById<EffectColorButton>(R.id.mBtnReport).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("服务器上报结果")
            builder.setItems(reportOptions) { dialog, which ->
                reportFilter = when (which){
                    0 -> -1
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
                findViewById<EffectColorButton>(R.id.mBtnReport).text = reportOptions[which]
                loadData()
            }
            builder.show()
        }
        findViewById<EffectColorButton>(R.id.mBtnLight).setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("光幕筛选")
            builder.setItems(lightOptions) { dialog, which ->
                lightFilter = when (which){
                    0 -> -1
                    1 -> 1
                    else -> 0
                }
                findViewById<EffectColorButton>(R.id.mBtnLight).text = lightOptions[which]
                loadData()
            }
            builder.show()
        }
    }

    /**
     * An empty string means no date filter; otherwise this holds the padded text built by
     * dateSetListener.
     */
    private var selectedDate = ""
    private var shipFilter = -1
    private var reportFilter = -1
    private var lightFilter = -1
    /**
     * The lambda parameters shadow the date fields, so this. is needed to store them for the next
     * picker opening.
     */
    private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
        this.year = year
        this.month = month
        this.day = dayOfMonth
        // Pads month and day to two digits after shifting the zero-based month up by one. Month 2
        // and day 5 give year/03/05, while month 10 and day 12 give year/11/12.
        val buffer: StringBuffer = if (this.month + 1 < 10) {
            if (this.day < 10)
                StringBuffer().append(this.year).append("/").append("0").append(this.month + 1).append("/").append("0").append(this.day)
            else
                StringBuffer().append(this.year).append("/").append("0").append(this.month + 1).append("/").append(this.day)
        } else {
            if (this.day < 10)
                StringBuffer().append(this.year).append("/").append(this.month + 1).append("/").append("0").append(this.day)
            else
                StringBuffer().append(this.year).append("/").append(this.month + 1).append("/").append(this.day)
        }
        findViewById<EffectColorButton>(R.id.mBtnDate).text = buffer.toString()
        selectedDate = buffer.toString()
        loadData()
    }
    override fun attachPresenter() {
        activityComponent.injectProductRecordActivity(this)
    }

    /**
     * DataListener callback that puts the presenter's summary text into the hint view.
     */
    override fun showSummary(hint: String) {
        findViewById<TextView>(R.id.mTvHint).text = hint
    }

    override fun initViews() {
        initListeners()
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        adapter = RecordAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // Only the two detail links inside a row react, and each shows a fixed text from string
        // resources.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mTvDetail -> VioDialog.Builder()
                        .withTitle("详细说明")
                        .withMessage(resources.getString(R.string.text_spring_detail))
                        .withNegativeButton("我知道了", null)
                        .show(supportFragmentManager)
                R.id.mTvSpring -> VioDialog.Builder()
                        .withTitle("报错码表")
                        .withMessage(resources.getString(R.string.text_spring_error))
                        .withNegativeButton("我知道了", null)
                        .show(supportFragmentManager)
            }
        }
        loadData()

    }

     private fun loadData(){
         // The query returns its list directly, using all four current filter values. The list is
         // logged and then replaces the adapter's data.
         val productRecordBeanList = mPresenter.queryRecords(selectedDate, shipFilter, reportFilter, lightFilter)
         Log.e("Vi", "ProductRecordBean = $productRecordBeanList")
         adapter?.setNewData(productRecordBeanList)
    }

}
