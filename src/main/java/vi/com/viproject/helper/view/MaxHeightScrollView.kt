/*
 * A ScrollView that caps its height at half the display height of the Activity behind its context,
 * whatever height spec its parent passes in.
 */
package vi.com.viproject.helper.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.widget.ScrollView

class MaxHeightScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    private var context: Context? = null
    private fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity; returns null for a
     * null context or one that is neither an Activity nor a wrapper.
     */
    private fun findActivity(context: Context?): Activity? {
        if (context == null) return null
        if (context is Activity) return context
        return if (context is ContextWrapper) findActivity(context.baseContext) else null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        try {
            // If no Activity is found, the !! throws, the catch logs it and the parent's spec is
            // used unchanged; otherwise a 1920px display gives AT_MOST 960.
            val activity = findActivity(context)
            val defaultDisplay = activity!!.windowManager.defaultDisplay
            val displayMetrics = DisplayMetrics()
            defaultDisplay.getMetrics(displayMetrics)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels / 2, MeasureSpec.AT_MOST)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    init {
        setContext(context)
    }
}
