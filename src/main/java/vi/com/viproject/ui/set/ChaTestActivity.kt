/*
 * A test screen that sends serial-port commands through COMHelper to open vending channels or grid
 * cells, either one tapped item at a time or across a whole cabinet. A 7-column grid lists the
 * channel numbers that presenter.buildChannelRange returns for selectedCabinet. A whole-cabinet
 * run is handed to presenter.startCountdown, which reports each channel back through
 * onChannelTested. While presenter.isPolling() is true, the grid taps and the cabinet, type and
 * test-all buttons only show a toast, but the back and lock buttons still work.
 */
package vi.com.viproject.ui.set

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vi.com.viproject.R
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.base.view.SelectionListener
import vi.com.viproject.helper.serial.COMHelper
import vi.com.viproject.helper.view.SpacingItemDecoration
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.helper.view.effect.EffectColorButton
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.presenter.ProductPresenter
import vi.com.viproject.ui.set.adapter.SelectableIntAdapter

/**
 * 货道测试活动类，用于测试设备的货道开门、格口机功能
 * 
 * 功能特点：
 * 1. 支持货道开门和格口机测试两种模式
 * 2. 支持7个柜子（主柜+6个副柜）的选择
 * 3. 提供单个货道测试和全部货道测试功能
 * 4. 支持锁操作
 */
class ChaTestActivity : BaseMvpActivity<SelectionListener, ProductPresenter>(), SelectionListener {

    /** 测试类型：0-货道，1-格口机 */
    private var testType = 0
    /** 货道适配器 */
    private var adapter: SelectableIntAdapter? = null
    /** 当前选中的柜子索引（1-7） */
    private var selectedCabinet = 1

    /**
     * The chosen index plus one becomes selectedCabinet, so choosing "副柜2" (index 2) gives cabinet
     * 3.
     */
    private val cabinetNames = arrayOf("主柜", "副柜1", "副柜2", "副柜3", "副柜4", "副柜5", "副柜6")
    /**
     * The chosen index is stored directly as testType: 0 opens channels, 1 opens cells.
     */
    private val typeNames = arrayOf("货道", "格子机")

    override fun getLayoutId(): Int = R.layout.activity_cha_test

    override fun attachPresenter() { activityComponent.injectChaTestActivity(this) }

    override fun initViews() {
        initClickListeners()
        findViewById<RecyclerView>(R.id.mRecyclerView).run {
            layoutManager = GridLayoutManager(this@ChaTestActivity, 7)
            addItemDecoration(SpacingItemDecoration(8, 7))
        }
        adapter = SelectableIntAdapter().also {
            findViewById<RecyclerView>(R.id.mRecyclerView).adapter = it
            it.setOnItemChildClickListener { adapter, _, position ->
                if (presenter.isPolling()) { ToastHelper.showShort("正在测试全部货道，请稍后..."); return@setOnItemChildClickListener }
                // The grid items are the Int values from buildChannelRange, so the cast holds for
                // lists set by this class.
                val value = adapter.getItem(position) as Int
                // The channel number is sent as a decimal string, and testType decides which
                // COMHelper command is used.
                if (testType == 0) COMHelper.openChannel(value.toString(), 0) else COMHelper.openCell(value.toString())
            }
        }
        // The grid starts with the range for cabinet 1 ("主柜"), matching the initial
        // selectedCabinet.
        adapter?.setNewData(presenter.buildChannelRange(selectedCabinet))
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { finish() }
        findViewById<EffectColorButton>(R.id.mBtnGui).setOnClickListener {
            if (presenter.isPolling()) { ToastHelper.showShort("正在测试全部货道，请稍后..."); return@setOnClickListener }
            AlertDialog.Builder(activityContext).setTitle("选择柜子").setItems(cabinetNames) { _, which ->
                findViewById<EffectColorButton>(R.id.mBtnGui).text = cabinetNames[which]; selectedCabinet = which + 1
                adapter?.setNewData(presenter.buildChannelRange(selectedCabinet))
            }.show()
        }
        findViewById<EffectColorButton>(R.id.mBtnTest).setOnClickListener {
            if (presenter.isPolling()) { ToastHelper.showShort("正在测试全部货道，请稍后..."); return@setOnClickListener }
            // Changing testType does not reload the grid; it only changes which command later taps
            // and test runs send.
            AlertDialog.Builder(activityContext).setTitle("货道类型切换").setItems(typeNames) { _, which ->
                findViewById<EffectColorButton>(R.id.mBtnTest).text = typeNames[which]; testType = which
            }.show()
        }
        findViewById<EffectColorButton>(R.id.mBtnAll).setOnClickListener {
            if (presenter.isPolling()) { ToastHelper.showShort("正在测试全部货道，请稍后..."); return@setOnClickListener }
            VioDialog.Builder().run {
                withMessage("是否测试全部货道？"); withTitle("操作提示")
                // The negative button, labelled "确定", confirms; the positive "取消" button has no
                // listener and only dismisses the dialog.
                withNegativeButton("确定", object : OnTextClickListener {
                    // The range is rebuilt when the user confirms. Because mBtnTest is blocked
                    // during polling, testType cannot change while a run is in progress.
                    override fun onTextClick(v: View, text: String?) { presenter.startCountdown(presenter.buildChannelRange(selectedCabinet), testType) }
                })
                withPositiveButton("取消", null); show(supportFragmentManager)
            }
        }
        // This door command has no polling check, so it can be sent during a test-all run.
        findViewById<EffectColorButton>(R.id.mBtnOpenLock).setOnClickListener { COMHelper.openDeviceDoor() }
    }

    /**
     * Sends the same command as a manual tap, then highlights the tested channel in the grid.
     */
    override fun onChannelTested(channel: Int) {
        if (testType == 0) COMHelper.openChannel(channel.toString(), 0) else COMHelper.openCell(channel.toString())
        adapter?.setSelectedValue(channel)
    }

    override fun showTestResult(data: String) { ToastHelper.showShort(data) }
    override fun showLoading(message: String) {}
    override fun refreshProducts() {}
    override fun hideLoading() {}
}
