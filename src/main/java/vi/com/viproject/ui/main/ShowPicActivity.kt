/*
 * Shows a set of images in a ViewPager and closes itself after a 20-second countdown. The images
 * come from a comma-separated string extra or a string list extra; each source that is present and
 * non-empty configures the pager through setupPager, and the list, read second, wins when both are
 * given. onPageSelected keeps the "n/total" label in step with the pager, while the RxJava
 * countdown, run from io to main thread, updates the time label each second, finishes the activity
 * at zero and is disposed in onDestroy.
 */
package vi.com.viproject.ui.main

import android.text.TextUtils
import androidx.viewpager.widget.ViewPager
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_show_pic.*
import vi.com.viproject.R
import vi.com.viproject.app.AppConstants
import vi.com.viproject.base.BaseActivity
import vi.com.viproject.util.LoadingObserver
import vi.com.viproject.util.RxSchedulers
import vi.com.viproject.ui.main.banner.ImagePagerAdapter

class ShowPicActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private var imageUrls: String? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    /**
     * Total shown in the "n/total" label; set by whichever source configured the pager last.
     */
    private var pageCount: Int = 0
    private var imageList: List<String>? = ArrayList()
  override
    fun getLayoutId(): Int
        = R.layout.activity_show_pic

    override
    fun initViews() {
        imageUrls = intent.getStringExtra(AppConstants.INSTANCE.showBigPicKey)
        if (!TextUtils.isEmpty(imageUrls)) {
            // Trailing empty pieces are dropped and inner empty ones skipped below: "a,,b," splits
            // to a, "", b, so pageCount is 2 and the pager gets [a, b].
            val images = imageUrls!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            pageCount = images.count { !TextUtils.isEmpty(it) }
            if (images.isNotEmpty()) {
                val imageList = ArrayList<String>()
                for (image in images) {
                    if (!TextUtils.isEmpty(image)) {
                        imageList.add(image)
                    }
                }
                // The comma-separated source always starts at the first page.
                setupPager(imageList, 0)
            }

        }

        imageList = intent.getStringArrayListExtra(AppConstants.INSTANCE.showBigPicListKey)
        if (imageList != null && imageList!!.size > 0) {
            pageCount = imageList!!.size
            // The start page comes from the index extra, defaulting to 0.
            setupPager(imageList!!, intent.getIntExtra(AppConstants.INSTANCE.showBigPicIndexKey, 0))
        }
        startCountdown()
    }
    private fun setupPager(imageList: List<String>, currentItem: Int) {
        // The label starts at "1/" whatever currentItem is; onPageSelected rewrites it when the
        // page changes.
        tv_pageindex.text = "1/" + pageCount
        pagerAdapter = ImagePagerAdapter(this, imageList)
        viewpager.adapter = pagerAdapter
        viewpager.setOnPageChangeListener(this)
        viewpager.currentItem = currentItem
    }

    override
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override
    fun onPageSelected(position: Int) {
        // Positions are zero-based, so position 2 of 5 shows "3/5".
        tv_pageindex.text = (position + 1).toString() + "/" + pageCount
    }

    override
    fun onPageScrollStateChanged(state: Int) {

    }

    private fun startCountdown() {
        val intervalFlowable = Flowable.interval(0, 1, TimeUnit.SECONDS)
        // interval emits 0, 1, 2 and so on, the first at once; take keeps 21 of them (20 plus 1,
        // as a Long) and map turns them into 20 down to 0, one per second.
        val countdownObservable = intervalFlowable
                .take(SHOW_SECONDS + 1.toLong())
                .map { second -> SHOW_SECONDS - second }
                .compose(RxSchedulers.instance.ioToMainTransformer())

        val observer = object : LoadingObserver<Long>(null) {
            override fun onNext(second: Long?) {
                tv_time.text = second!!.toString() + "" + "s"
                // At zero the page closes itself, about 20 seconds after opening.
                if (second == 0L) {
                    finish()
                }
            }
        }
        countdownObservable.subscribe(observer)
        // LoadingObserver is itself a Disposable, so the observer is kept to cancel the countdown.
        timerDisposable = observer
    }

    /**
     * RxJava的任务需要在页面销毁时取消订阅
     */
    private var timerDisposable: Disposable? = null

    override
    fun onDestroy() {
        super.onDestroy()
        // Disposing stops further ticks, so onNext cannot touch the views or call finish after
        // destruction.
        timerDisposable?.dispose()
    }

    companion object {
        private val SHOW_SECONDS = 20
    }
}
