package vi.com.viproject.helper.view.effect

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button with two background colours: the normal one and the one shown while pressed.
 */
class EffectColorButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    init {
        setBgColor(intArrayOf(Color.parseColor("#43ADFF"), Color.parseColor("#2B8BD6")))
    }

    /**
     * colors[0] is the normal colour and colors[1] the pressed one.
     */
    fun setBgColor(colors: IntArray) {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(colors[1]))
        drawable.addState(intArrayOf(), ColorDrawable(colors[0]))
        background = drawable
    }
}
