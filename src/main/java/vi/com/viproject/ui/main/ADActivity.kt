/*
 * Shows the ad layout and closes on any touch, or on a click of the buy text.
 */
package vi.com.viproject.ui.main

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import vi.com.viproject.base.BaseActivity

class ADActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return vi.com.viproject.R.layout.activity_ad
    }

    override fun initViews() {
        bindViews()
        val buyButton = findViewById<TextView>(vi.com.viproject.R.id.tv_buy)
        buyButton.setOnClickListener { this@ADActivity.closeOnClick(it) }
    }

    private fun bindViews() {

    }

    private fun closeOnClick(view: View) {
        finish()
    }

    // any touch closes the ad
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Finishing first only marks the activity as finishing; the event is still dispatched, so
        // child click listeners can still run.
        finish()
        return super.dispatchTouchEvent(ev)

    }
}
