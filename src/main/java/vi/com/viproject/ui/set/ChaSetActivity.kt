/*
 * MVP screen for editing product channel data for one machine and tier at a time. initViews builds
 * the RecyclerView with a ProductAdapter and fills it from the presenter's loadProducts(machineNo,
 * tierNo); every later reload uses the same pair. A tap on a row child opens either a price input,
 * which is saved through the presenter before the list reloads, or a quantity picker, which
 * publishes an MQTT message built by MessageFactory and rewrites that row in place. The
 * confirmation dialogs for filling all products, filling the current tier and clearing local
 * prices all delegate to the presenter. The presenter reports back through the SelectionListener
 * methods, such as showLoading, hideLoading and refreshProducts.
 */
package vi.com.viproject.ui.set

import android.app.ProgressDialog
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vi.com.viproject.R
import vi.com.viproject.base.BaseMvpActivity
import vi.com.viproject.base.view.SelectionListener
import vi.com.viproject.listener.OnIndexClickListener
import vi.com.viproject.listener.OnTextClickListener
import vi.com.viproject.monitor.MqttClient
import vi.com.viproject.util.MessageFactory
import vi.com.viproject.helper.view.ToastHelper
import vi.com.viproject.helper.view.VioDialog
import vi.com.viproject.helper.view.effect.EffectColorButton
import vi.com.viproject.model.bean.LocalPriceBean
import vi.com.viproject.model.bean.Product
import vi.com.viproject.presenter.ProductPresenter
import vi.com.viproject.ui.set.adapter.ProductAdapter

class ChaSetActivity : BaseMvpActivity<SelectionListener, ProductPresenter>(), SelectionListener {

    private var progressDialog: ProgressDialog? = null

    private var adapter: ProductAdapter? = null
    /**
     * Both selectors start at 1; the pickers set machineNo in 1..9 and tierNo in 1..8, and
     * together they choose which products loadProducts returns.
     */
    private var machineNo = 1
    private var tierNo = 1

    override fun initViews() {
        progressDialog = ProgressDialog(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        adapter = ProductAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // The lambda's adapter parameter shadows the field; the row's Product is fetched by
        // position, and a null item is ignored.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val product = adapter.getItem(position) as Product?
            product?.let {
                var type = 1

                // tv_2 opens the price dialog and returns early; tv_3 selects picker type 1 and
                // tv_4 selects type 0; any other child id does nothing.
                when (view.id) {
                    R.id.tv_2 -> {
                        // The current price is turned into a string so that it pre-fills the input
                        // field.
                        showPriceDialog(it.ch, "" + it.price)
                        return@setOnItemChildClickListener
                    }
                    R.id.tv_3 -> {
                        type = 1
                    }
                    R.id.tv_4 -> {
                        type = 0
                    }
                    else -> return@setOnItemChildClickListener
                }
                showCapacityPicker(type, position, it)
            }

        }
        machineNo = 1
        tierNo = 1
        // Both selectors are reset to 1 here, so the first load always shows machine 1, tier 1.
        adapter?.setNewData(getPresenter().loadProducts(machineNo, tierNo))
        initListeners()
    }

    private val layoutResId: Int = R.layout.activity_cha_set
    override fun attachPresenter() {
        // The presenter is supplied by injection through activityComponent.
        activityComponent.injectChaSetActivity(this)
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { onBackClick(it) }
        findViewById<EffectColorButton>(R.id.mBtnFullAll).setOnClickListener { onFullAllClick(it) }
        findViewById<EffectColorButton>(R.id.mBtnFullTier).setOnClickListener { onFullTierClick(it) }
        findViewById<TextView>(R.id.mTvClear).setOnClickListener { onClearClick(it) }
        findViewById<EffectColorButton>(R.id.mBtnGui).setOnClickListener { onMachineNoClick(it) }
        findViewById<EffectColorButton>(R.id.mBtnTier).setOnClickListener { onTierNoClick(it) }


    }

    private fun onBackClick(view: View?) {
        finish()
    }


    private fun onFullTierClick(view: View?) {
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("操作提示")
        builder.withMessage("是否补满第${tierNo}层全部商品?")
        builder.withNegativeButton("确定", object : OnTextClickListener {
            override fun onTextClick(v: View, text: String?) {
                if (adapter != null) {
                    // Uploads only the rows currently in the adapter, which means the products of
                    // the selected machine and tier.
                    getPresenter().uploadProducts(adapter!!.data)
                }
            }
        })
        builder.withPositiveButton("取消", null)
        builder.show(supportFragmentManager)
    }

    private fun onClearClick(view: View?) {
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("操作提示")
        builder.withMessage("是否恢复所有商品服务器价格? 本地设置价格将被删除。")

        builder.withNegativeButton("确定", object : OnTextClickListener {
            override fun onTextClick(v: View, text: String?) {
                // After clearing, the current machine and tier are reloaded so that the list drops
                // any local prices.
                getPresenter().clearData()
                adapter?.setNewData(
                    getPresenter().loadProducts(
                        machineNo,
                        tierNo
                    )
                )
            }
        })

        builder.withPositiveButton("取消", null)
        builder.show(supportFragmentManager)
    }

    private fun onMachineNoClick(view: View?) {
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("机器编号")
        builder.withItems(numbersFrom(9, 1), object : OnIndexClickListener {
            override fun onIndexClick(v: View, index: Int) {
                // The picker lists "1".."9", so index 0 maps to machine 1 and index 8 to machine
                // 9.
                machineNo = index + 1
                findViewById<EffectColorButton>(R.id.mBtnGui).setText("机器-" + machineNo)
                adapter?.setNewData(getPresenter().loadProducts(machineNo, tierNo))
            }
        })
        builder.show(supportFragmentManager)
    }

    private fun onTierNoClick(view: View?) {
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("货层编号")
        builder.withItems(numbersFrom(8, 1), object : OnIndexClickListener {
            override fun onIndexClick(v: View, index: Int) {
                tierNo = index + 1
                findViewById<EffectColorButton>(R.id.mBtnTier).setText("货层-" + tierNo)
                adapter?.setNewData(getPresenter().loadProducts(machineNo, tierNo))
            }
        })
        builder.show(supportFragmentManager)
    }

    private fun showCapacityPicker(type: Int, position: Int, product: Product) {
        // Type 0 offers 0 up to the product's capacity and type 1 offers 0..20; a capacity of 8
        // yields nine items, "0".."8", so the picked index equals the chosen number.
        val max = if (type == 0) product.capacity else 20
        val items = zeroBasedNumbers(max)
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("修改货道" + product.ch + "的数量")
        builder.withItems(items, QuantityPickListener(type, product, this, position))
        builder.show(supportFragmentManager)
    }

    private fun showPriceDialog(ch: Int, price: String) {
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("修改价格")
        builder.withInputType(InputType.TYPE_CLASS_NUMBER)
        builder.withEditEnabled(true)
        builder.withEditText(price)
        builder.withNegativeButton("确定", PriceInputListener(ch, this))
        builder.withPositiveButton("取消", null)
        builder.show(supportFragmentManager)
    }

    override fun showLoading(message: String) {
        // Relies on initViews having created the dialog, so this must not be called before initViews
        // runs.
        progressDialog!!.setMessage(message)
        progressDialog!!.show()
    }

    override fun hideLoading() {
        if (progressDialog != null) progressDialog!!.dismiss()
    }

    override fun showTestResult(data: String) { ToastHelper.showShort(data) }

    override fun refreshProducts() {
        // Asserts that adapter is non-null and reloads the selected machine and tier;
        // PriceInputListener calls it after saving a price.
        adapter!!.setNewData(getPresenter().loadProducts(machineNo, tierNo))
    }

    override fun onChannelTested(channel: Int) {}

    // Labels "0".."n" for quantities from zero up to n
    private fun zeroBasedNumbers(n: Int): Array<String> {
        return Array(n + 1) { "" + it }
    }

    // Labels for max consecutive numbers starting at from
    private fun numbersFrom(max: Int, from: Int) =
        Array(max) { (it + from).toString() }

    private fun onFullAllClick(view: View?) {
        val builder: VioDialog.Builder = VioDialog.Builder()
        builder.withTitle("操作提示")
        builder.withMessage("是否补满全部商品?")
        builder.withNegativeButton("确定", object : OnTextClickListener {
            override fun onTextClick(v: View, text: String?) {
                // Unlike the tier action, this uploads every locally stored product, whatever the
                // selected machine or tier.
                getPresenter().uploadProducts(
                    getPresenter().getLocalProducts()
                )
            }
        })
        builder.withPositiveButton("取消", null)
        builder.show(supportFragmentManager)
    }

    /**
     * Applies a picked quantity to one product. Type 0 sets margin to the picked value and
     * publishes a channel message. Type 1 sets capacity and lowers margin when it exceeds the new
     * capacity. With margin 12, picking 8 sets margin to 8 and publishes (ch, 8, 8, price,
     * status); picking 15 leaves margin at 12 and publishes (ch, 12, 15, price, status).
     */
    class QuantityPickListener(
        private val type: Int,
        private val product: Product,
        private val activity: ChaSetActivity,
        private val position: Int,
    ) : OnIndexClickListener {
        override fun onIndexClick(v: View, index: Int) {
            if (type == 0) {
                MqttClient.getInstance()
                    .publish(MessageFactory.instance.buildChannelMessage(product.ch, index))
                product.margin = index
            } else {
                if (type != 1) {
                    // Any other type leaves the product and the list untouched.
                    return
                }
                val min = if (index < product.margin) {
                    product.margin = index
                    index
                } else {
                    product.margin
                }
                MqttClient.getInstance().publish(
                    MessageFactory.instance.buildChannelStatusMessage(
                        product.ch, min, index, product.price, product.status
                    )
                )
                product.capacity = index
            }
            // The mutated product is written back at its original row, so the list shows the new
            // values without a reload.
            activity.adapter!!.setData(position, product)
        }
    }

    class PriceInputListener(private val ch: Int, private val activity: ChaSetActivity) :
        OnTextClickListener {
        override fun onTextClick(v: View, text: String?) {
            // Rejects empty input and input longer than six characters, so "1234567" is refused
            // and "150" is stored as 150.
            if (TextUtils.isEmpty(text) || (text?.length ?: 0) > 6) {
                ToastHelper.showShort("输入价格有误，请重新设置")
                return
            }
            val localPriceBean = LocalPriceBean()
            localPriceBean.ch = ch
            localPriceBean.price = text?.toLong() ?: 0L
            activity.getPresenter().saveLocalPrice(localPriceBean)
            // Reloads the current machine and tier so that the saved local price appears in the
            // list.
            activity.refreshProducts()
        }
    }


    override fun getLayoutId(): Int = layoutResId
}
