/*
 * Shows a message dialog built from a serializable set of parameters, with an optional title,
 * message, text field, positive and negative buttons and a list of choices. The nested builder
 * fills one VioParams instance, which `build()` places in the fragment's arguments under
 * CONTROLLER_TAG. When the view is created, those arguments are read back, and each part of the
 * layout is shown or hidden depending on whether its value is set. Every button tap and every list
 * tap first calls the matching callback, if there is one, and then dismisses the dialog.
 */
package vi.com.viproject.helper.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.io.Serializable
import vi.com.viproject.R
import vi.com.viproject.helper.view.effect.EffectColorButton
import vi.com.viproject.listener.OnIndexClickListener
import vi.com.viproject.listener.OnTextClickListener

class VioDialog : DialogFragment() {

    private var params: VioParams? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments != null) {
            // The arguments must hold a VioParams under CONTROLLER_TAG, which `build()` puts
            // there; otherwise params stays null and the `!!` below throws.
            params = arguments!!.getSerializable(CONTROLLER_TAG) as VioParams
        }
        // The title feature is turned off before the inflated view becomes the dialog's content,
        // so the layout's own title view is the only title shown.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window background is made transparent so that only the layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_message, container, false)
        val mParams = params!!
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)

        when {
            // An empty or null title is made INVISIBLE rather than GONE, so it still takes up its
            // space in the layout.
            TextUtils.isEmpty(mParams.title) -> tvTitle.visibility = View.INVISIBLE
            else -> {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = mParams.title
            }
        }

        val tvMessage = view.findViewById<TextView>(R.id.tv_message)
        val scrollview = view.findViewById<ScrollView>(R.id.scrollview)
        // The message text sits inside the scroll view, so hiding the scroll view also hides the
        // message.
        when {
            !TextUtils.isEmpty(mParams.message) -> {
                tvMessage.text = mParams.message
                scrollview.visibility = View.VISIBLE
            }
            else -> scrollview.visibility = View.GONE
        }
        val edtMessage = view.findViewById<EditText>(R.id.edt_message)
        // Hint, text and inputType are only used when `withEditEnabled(true)` was called;
        // otherwise the field is GONE and they are ignored.
        when {
            mParams.hasEditText -> {
                edtMessage.visibility = View.VISIBLE
                edtMessage.hint = mParams.hint
                // Empty preset text leaves the field's current content unchanged.
                if (!TextUtils.isEmpty(mParams.text)) {
                    edtMessage.setText(mParams.text)
                }
                // An inputType of -1 is the default meaning "not set", so the layout's own input
                // type is kept.
                if (mParams.inputType != -1) {
                    edtMessage.inputType = mParams.inputType
                }
            }
            else -> edtMessage.visibility = View.GONE
        }

        val tvPositive = view.findViewById<EffectColorButton>(R.id.tv_positive)
        when {
            TextUtils.isEmpty(mParams.positiveText) -> tvPositive.visibility = View.GONE
            else -> {
                tvPositive.visibility = View.VISIBLE
                tvPositive.text = mParams.positiveText
                // The positive callback always receives null as its text, unlike the negative
                // button, which passes the field's content.
                tvPositive.setOnClickListener {
                    if (mParams.positiveCallback != null) {
                        mParams.positiveCallback!!.onTextClick(it, null)
                    }
                    // The dialog closes after a tap even when no callback was given.
                    dismiss()
                }
            }
        }
        val list = view.findViewById<ListView>(R.id.list)
        when {
            // A null or empty items array hides the list, so a listener given with it is never
            // called.
            mParams.items == null || mParams.items!!.isEmpty() -> list.visibility = View.GONE
            else -> {
                list.visibility = View.VISIBLE
                list.adapter = VioAdapter(mParams.items)
                // The row position i is passed as the index, so index 0 is the first string of
                // items.
                list.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
                    if (mParams.itemListener != null) {
                        mParams.itemListener!!.onIndexClick(view, i)
                    }
                    dismiss()
                }
            }
        }

        // Both buttons are hidden when their text is empty, which lets a dialog with a list show
        // no buttons at all.
        val tvNegative = view.findViewById<EffectColorButton>(R.id.tv_negative)
        when {
            TextUtils.isEmpty(mParams.negativeText) -> tvNegative.visibility = View.GONE
            else -> {
                tvNegative.visibility = View.VISIBLE
                tvNegative.text = mParams.negativeText
                tvNegative.setOnClickListener {
                    // The negative callback receives the current content of the input field
                    if (mParams.negativeCallback != null) {
                        mParams.negativeCallback!!.onTextClick(it, edtMessage.text.toString())
                    }
                    dismiss()
                }
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Feeds the item strings to the ListView, one row per element.
     */
    private inner class VioAdapter(private val items: Array<String>?) : BaseAdapter() {

        override fun getCount(): Int {
            // A null array counts as zero rows, so no other method runs for it.
            return items?.size ?: 0
        }

        override fun getItem(i: Int): Any {
            return items!![i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            var convertView = view
            val holder: VioAdapter.ViewHolder
            // Standard view-holder reuse: a new row is inflated and its TextView cached in the
            // tag, and a recycled row takes the cached TextView back from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog, null)
                holder = ViewHolder()
                holder.textView = convertView!!.findViewById(R.id.tv_item)
                convertView.tag = holder
            } else {
                holder = convertView.tag as VioAdapter.ViewHolder
            }
            val text = items!![i].toString()
            holder.textView!!.text = text
            return convertView
        }

        inner class ViewHolder {
            var textView: TextView? = null
        }
    }

    /**
     * Serializable so the whole parameter set can be put into the arguments Bundle. The callbacks
     * are transient: they are left out when the saved state is written, so a dialog restored from
     * it has none and its buttons and items only close it.
     */
    private class VioParams : Serializable {
        var title: String? = null
        var message: String? = null
        var positiveText: String? = null
        var negativeText: String? = null
        var hasEditText: Boolean = false
        var hint: String? = null
        var text: String? = null
        @Transient var negativeCallback: OnTextClickListener? = null
        @Transient var positiveCallback: OnTextClickListener? = null
        var items: Array<String>? = null
        @Transient var itemListener: OnIndexClickListener? = null
        var inputType: Int = -1
    }

    class Builder {
        /**
         * All with* calls write into this single instance; calling one twice keeps only the last
         * value.
         */
        private val params: VioParams = VioParams()

        fun withTitle(title: String): Builder {
            params.title = title
            return this
        }

        fun withMessage(message: String): Builder {
            params.message = message
            return this
        }

        fun withPositiveButton(text: String, callback: OnTextClickListener?): Builder {
            params.positiveText = text
            params.positiveCallback = callback
            return this
        }

        fun withNegativeButton(text: String, callback: OnTextClickListener?): Builder {
            params.negativeText = text
            params.negativeCallback = callback
            return this
        }

        fun withEditEnabled(has: Boolean): Builder {
            params.hasEditText = has
            return this
        }

        fun withHint(hint: String): Builder {
            params.hint = hint
            return this
        }

        fun withEditText(text: String): Builder {
            params.text = text
            return this
        }

        fun withInputType(type: Int): Builder {
            params.inputType = type
            return this
        }

        /**
         * Items and their listener are set together, so the list can never be shown without a
         * listener being assigned.
         */
        fun withItems(items: Array<String>, listener: OnIndexClickListener): Builder {
            params.items = items
            params.itemListener = listener
            return this
        }

        /**
         * Only `show` reaches this, so every dialog this builder creates is shown right away.
         */
        private fun build(): VioDialog {
            val dialogMessage = VioDialog()
            val bundle = Bundle()
            bundle.putSerializable(CONTROLLER_TAG, params)
            dialogMessage.arguments = bundle
            return dialogMessage
        }

        /**
         * Each call builds and shows a new dialog that shares the same params object, added under
         * the fragment tag "VioDialog".
         */
        fun show(fragmentManager: FragmentManager): VioDialog {
            val dialogMessage = build()
            dialogMessage.show(fragmentManager, "VioDialog")
            return dialogMessage
        }
    }

    companion object {
        /**
         * The key that `build()` writes and `onCreateView` reads; both must use the same value.
         */
        private val CONTROLLER_TAG = "VioController"
    }
}
