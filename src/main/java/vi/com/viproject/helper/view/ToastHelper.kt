/*
 * Shows centered toasts with a custom inflated layout. A caller first stores the message with
 * setText. One of the build methods then inflates a fresh view, copies that text into it and
 * returns a new Toast, which also replaces the toast field. The companion keeps one shared
 * instance, created on first use from App.instance, and its show methods run setText, build and
 * show in that order.
 */
package vi.com.viproject.helper.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import vi.com.viproject.R
import vi.com.viproject.app.App

class ToastHelper(private val context: Context) {

    /**
     * Stays null until setText is called, so a toast built before then shows no message.
     */
    private var text: String? = null

    private var toast: Toast? = null

    /**
     * Uses the same layout as buildShortToast; only the duration differs.
     */
    fun buildLongToast(): Toast? {
        val view = View.inflate(context, R.layout.toast_short_height_gravity_center, null)

        val tvMessage = view.findViewById(R.id.tvMessage) as TextView
        toast = Toast(context)
        toast?.view = view
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_LONG
        tvMessage.text = text
        return toast
    }

    fun buildIconToast(errorCode: Int): Toast? {
        val view = View.inflate(context, R.layout.toast_short_heigth_icon_gravity_center, null)

        val tvMessage = view.findViewById(R.id.tvMessage) as TextView
        val icImage = view.findViewById<ImageView>(R.id.icImage)
        toast = Toast(context)
        toast?.view = view
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_SHORT
        tvMessage.text = text
        // Only errorCode 200 gets the check icon; every other code gets the warning icon.
        icImage.setImageResource(if (errorCode == 200) R.drawable.ic_check_toast else R.drawable.ic_warning_toast)
        return toast
    }

    fun buildShortToast(): Toast? {
        val view = View.inflate(context, R.layout.toast_short_height_gravity_center, null)

        val tvMessage = view.findViewById(R.id.tvMessage) as TextView
        toast = Toast(context)
        toast?.view = view
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_SHORT
        tvMessage.text = text
        return toast
    }

    fun setText(text: String) {
        this.text = text
    }

    companion object {

        private var instance: ToastHelper? = null

        fun getInstance(): ToastHelper? {
            return instance
        }

        fun setInstance(toastHelper: ToastHelper?) {
            instance = toastHelper
        }

        /**
         * The text set here stays on the shared instance, so a later build without setText reuses
         * it.
         */
        fun showWithIcon(errorCode: Int, msg: String) {
            if (getInstance() == null) setInstance(ToastHelper(App.instance))
            getInstance()?.setText(msg)
            getInstance()?.buildIconToast(errorCode)?.show()
        }

        fun showShort(msg: String) {
            if (getInstance() == null) setInstance(ToastHelper(App.instance))
            getInstance()?.setText(msg)
            getInstance()?.buildShortToast()?.show()
        }

        fun showLong(msg: String) {
            if (getInstance() == null) setInstance(ToastHelper(App.instance))
            getInstance()?.setText(msg)
            getInstance()?.buildLongToast()?.show()
        }
    }
}
