package com.talririx.speedyclean.ui.components

import android.content.Context
import android.content.DialogInterface

/**
 * Collects what a [PopupDialog] shows. The fields can be set directly inside a showPopup or
 * buildPopup block (title = ..., cancelable = false), or through the AlertDialog-style setters.
 * A button appears only when its text is set.
 */
@PopupDsl
class PopupDialogBuilder(val context: Context) {
    var title: CharSequence? = null
    var titleColor: Int? = null
    var message: CharSequence? = null
    var messageColor: Int? = null

    /**
     * Makes link spans in the message respond to taps.
     */
    var enableClickableContent: Boolean = false

    var positiveButtonText: CharSequence? = null
    var positiveButtonListener: DialogInterface.OnClickListener? = null
    var negativeButtonText: CharSequence? = null
    var negativeButtonListener: DialogInterface.OnClickListener? = null
    var neutralButtonText: CharSequence? = null
    var neutralButtonListener: DialogInterface.OnClickListener? = null

    /**
     * Whether a button tap closes the dialog after its listener has run.
     */
    var dismissOnButtonClick: Boolean = true

    /**
     * Whether Back (and, with [cancelOnTouchOutside], a touch outside) cancels the dialog.
     */
    var cancelable: Boolean = true
    var cancelOnTouchOutside: Boolean = false

    var onDismissListener: DialogInterface.OnDismissListener? = null
    var onCancelListener: DialogInterface.OnCancelListener? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setPositiveButton(text: String, listener: ((DialogInterface, Int) -> Unit)?) {
        positiveButtonText = text
        positiveButtonListener = listener?.toClickListener()
    }

    fun setNegativeButton(text: String, listener: ((DialogInterface, Int) -> Unit)?) {
        negativeButtonText = text
        negativeButtonListener = listener?.toClickListener()
    }

    fun setNeutralButton(text: String, listener: ((DialogInterface, Int) -> Unit)?) {
        neutralButtonText = text
        neutralButtonListener = listener?.toClickListener()
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        cancelOnTouchOutside = cancel
    }

    fun build(): PopupDialog {
        val dialog = PopupDialog(context)
        dialog.init(this)
        return dialog
    }

    fun show(): PopupDialog = build().also { it.show() }

    private fun ((DialogInterface, Int) -> Unit).toClickListener() =
        DialogInterface.OnClickListener { dialog, which -> this(dialog, which) }
}

/**
 * Extension form of [showPopup] for callers holding a Context.
 */
fun Context.showPopup(block: PopupDialogBuilder.() -> Unit) = showPopup(this, block)
