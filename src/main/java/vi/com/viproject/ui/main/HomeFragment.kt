/*
 * The page's presenter is injected through the fragment component and feeds the page through the
 * OrderView callbacks. These carry the product list and single-row updates, the QR code, the
 * middle ad and the top ad, which alternates between an image and a video. A repeating heartbeat
 * on the main thread prompts the presenter, and the end or failure of a top video calls
 * scheduleTopAd. A paid order is first registered with the presenter, then the dispense page
 * starts with the order number and channel. Leaving the view stops the heartbeat and the video
 * before the presenter is detached.
 */
package vi.com.viproject.ui.main

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import vi.com.viproject.R
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseFragment
import vi.com.viproject.device.check.ProductPresenter
import vi.com.viproject.model.bean.MqttBean
import vi.com.viproject.model.bean.Product
import vi.com.viproject.ui.view.OrderView
import vi.com.viproject.util.FileUtil

/**
 * Product page. It lists the products, shows the QR code and the ads the presenter hands over,
 * and opens the dispense page for a paid order.
 */
class HomeFragment : BaseFragment<OrderView, ProductPresenter>(), OrderView {

    private val adapter = ProductListAdapter()
    private lateinit var ivCode: ImageView
    private lateinit var ivTopAd: ImageView
    private lateinit var vvTopAd: VideoView
    private lateinit var ivMiddleAd: ImageView
    private lateinit var tvCount: TextView

    private val handler = Handler(Looper.getMainLooper())
    // Asks the presenter for data every HEARTBEAT_MILLIS while the page lives; the presenter stops
    // requesting once products have arrived.
    private val heartbeat = object : Runnable {
        override fun run() {
            presenter.onHeartbeat()
            // Reposts itself, so it repeats until onDestroyView removes it.
            handler.postDelayed(this, HEARTBEAT_MILLIS)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun attachPresenter() {
        // BaseFragment calls this before initViews, so the presenter exists when the listeners
        // below use it.
        fragmentComponent.inject(this)
    }

    override fun initViews(root: View) {
        ivCode = root.findViewById(R.id.mIvCode)
        ivTopAd = root.findViewById(R.id.mIvADPic)
        vvTopAd = root.findViewById(R.id.mFVideoView)
        ivMiddleAd = root.findViewById(R.id.mIvADPic2)
        tvCount = root.findViewById(R.id.mTvCount)
        val recyclerView = root.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(root.context)
        recyclerView.adapter = adapter
        // A finished or failed top video moves the rotation on.
        vvTopAd.setOnCompletionListener { presenter.scheduleTopAd() }
        vvTopAd.setOnErrorListener { _, _, _ ->
            presenter.scheduleTopAd()
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not also call the completion listener, which would schedule twice.
            true
        }
        // The first beat comes after 10 s, not at once.
        handler.postDelayed(heartbeat, HEARTBEAT_MILLIS)
    }

    override fun onProductsLoaded(list: List<Product>) {
        // Hands the adapter its own copy, so later changes to the caller's list do not reach it.
        adapter.setNewData(ArrayList(list))
    }

    override fun updateProduct(product: Product?) {
        // Replaces the row of the same channel; an unknown channel changes nothing.
        if (product == null) return
        // Only the first row with that channel is replaced.
        val index = adapter.data.indexOfFirst { it.ch == product.ch }
        if (index >= 0) adapter.setData(index, product)
    }

    override fun showQrCode(path: String?) {
        Glide.with(this).load(path).into(ivCode)
    }

    override fun showMiddleAd(path: String?) {
        Glide.with(this).load(path).into(ivMiddleAd)
    }

    override fun showTopImage(path: String?) {
        vvTopAd.stopPlayback()
        vvTopAd.visibility = View.GONE
        ivTopAd.visibility = View.VISIBLE
        Glide.with(this).load(path).into(ivTopAd)
    }

    override fun playTopVideo(path: String?) {
        ivTopAd.visibility = View.GONE
        vvTopAd.visibility = View.VISIBLE
        // A downloaded copy plays from the cache; otherwise the URL is streamed.
        vvTopAd.setVideoPath(FileUtil.findMatchingFile(path) ?: path)
        vvTopAd.start()
    }

    override fun onCountChanged(count: Int) {
        // Converted to text, because setText with an Int would look up a string resource.
        tvCount.text = "" + count
    }

    override fun onOrderPaid(channelPayResult: MqttBean.AAC) {
        // The pay message is sent once the dispense page has finished.
        presenter.addPendingOrder(channelPayResult)
        val intent = Intent(requireActivity(), SpringCutActivity::class.java)
        intent.putExtra(AppConstants.INSTANCE.itOrderNumberKey, channelPayResult.orderNo)
        intent.putExtra(AppConstants.INSTANCE.itProductKey, channelPayResult.ch)
        startActivity(intent)
    }

    override fun onDestroyView() {
        // Removed before super.onDestroyView detaches the presenter, so no heartbeat reaches it
        // afterwards.
        handler.removeCallbacks(heartbeat)
        vvTopAd.stopPlayback()
        super.onDestroyView()
    }

    private class ProductListAdapter : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_home_product, null) {
        override fun convert(helper: BaseViewHolder, item: Product) {
            // Numbers are turned into text for the same reason: an Int would be taken as a
            // resource id.
            helper.setText(R.id.mTvCh, "" + item.ch)
                    .setText(R.id.tv_name, item.productName)
                    .setText(R.id.tv_price, "" + item.price)
                    .setText(R.id.mTvCapacity, "" + item.margin)
        }
    }

    companion object {
        /**
         * 10 s between heartbeats.
         */
        private const val HEARTBEAT_MILLIS = 10000L
    }
}
