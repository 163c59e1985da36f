/*
 * A ListView whose measured height is capped by the maxHeight styleable attribute, read once in
 * init; onMeasure swaps the parent's height spec for an AT_MOST cap when the cap is the smaller
 * value.
 */
package vi.com.viproject.helper.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import vi.com.viproject.R

class MaxHeightListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ListView(context, attrs, defStyle) {
    /**
     * Declared above init so the attribute value read there overrides this 500px default.
     */
    private var maxHeight = 500f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // The parent's spec is kept when the cap exceeds its size or is -1 or below. For example,
        // a cap of 500 with 800 offered becomes AT_MOST 500, while 300 offered stays as is.
        super.onMeasure(widthMeasureSpec, if (maxHeight > height || maxHeight <= -1) {
            heightMeasureSpec
        } else {
            MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
        })
    }

    init {
        val array = context.obtainStyledAttributes(
            attrs, R.styleable.MaxHeightListView, 0, defStyle
        )
        val indexCount = array.indexCount
        var i = 0
        if (indexCount > 0) {
            do {
                val currentIndex = i
                i++
                val attr = array.getIndex(currentIndex)
                // Only the styleable's maxHeight attribute sets the cap.
                if (attr == R.styleable.MaxHeightListView_maxHeight) {
                    maxHeight = array.getDimension(attr, -1f)
                }
            } while (i < indexCount)
        }
        // Recycled once every present index has been read; the array is not touched after this.
        array.recycle()
    }
}
