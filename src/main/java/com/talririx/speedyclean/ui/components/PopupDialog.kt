/*
 * Builds a title-less dialog from a PopupDialogBuilder. init inflates a root layout and adds an
 * optional title and message to it. It then adds a button row whose neutral, negative and positive
 * buttons appear only when their text is set, and installs the result as content. Each button
 * click goes through DialogButtonListener, which calls the caller's listener with the button id
 * and then dismisses unless auto-dismiss is off. onTouchEvent reads the lateinit dialogRoot, so
 * init must run before any touch arrives. showPopup and buildPopup apply a configuration block to
 * a fresh builder.
 */
package com.talririx.speedyclean.ui.components

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.talririx.speedyclean.R

class PopupDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.PopupDialog) :
    Dialog(context, themeResId) {

    private lateinit var dialogRoot: LinearLayout
    /**
     * Copy of the builder's cancelable flag, read by onTouchEvent; an outside touch cancels only
     * when both this and cancelOnTouchOutside are true.
     */
    private var canCancel = true
    /**
     * Defaults to false, so outside touches are ignored unless the builder enables them.
     */
    private var cancelOnTouchOutside = false

    internal fun init(builder: PopupDialogBuilder) {
        // Android requires window features to be requested before setContentView, which happens at
        // the end of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setOnDismissListener(builder.onDismissListener)
        setOnCancelListener(builder.onCancelListener)
        setCancelable(builder.cancelable)
        canCancel = builder.cancelable
        cancelOnTouchOutside = builder.cancelOnTouchOutside

        val inflater = LayoutInflater.from(builder.context)

        // Inflated with no parent because this tree becomes the dialog content through
        // setContentView below.
        val dialogContent = inflater.inflate(R.layout.dialog_layout, null, false)

        dialogRoot = dialogContent.findViewById(R.id.dialog_root)

        if (builder.title != null) {
            // Inflated against dialogRoot without attaching, so the root's layout params apply; it
            // is added explicitly once configured.
            val title = inflater.inflate(R.layout.dialog_item_title, dialogRoot, false) as TextView

            title.text = builder.title

            builder.titleColor?.let { title.setTextColor(it) }

            dialogRoot.addView(title)
        }

        if (builder.message != null) {
            // A message with no title above it gets its own layout.
            val layout =
                if (builder.title == null) R.layout.dialog_item_message_notitle else R.layout.dialog_item_message
            val message = inflater.inflate(layout, dialogRoot, false) as TextView

            message.text = builder.message

            builder.messageColor?.let { message.setTextColor(it) }

            // LinkMovementMethod lets links in the message text respond to taps.
            if (builder.enableClickableContent) {
                message.movementMethod = LinkMovementMethod.getInstance()
            }

            dialogRoot.addView(message)
        }

        // The button row is added even when no button text is set; each button stays hidden until
        // its text is given.
        val buttons = inflater.inflate(R.layout.dialog_item_buttons, dialogRoot, false)

        if (builder.neutralButtonText != null) {
            val neutralButton = buttons.findViewById<TextView>(R.id.dialog_neutral_button)

            neutralButton.text = builder.neutralButtonText
            neutralButton.isVisible = true
            neutralButton.setOnClickListener(
                DialogButtonListener(
                    this,
                    builder.neutralButtonListener,
                    DialogInterface.BUTTON_NEUTRAL
                ).setAutoDismiss(builder.dismissOnButtonClick)
            )

            // The neutral divider shows only if a negative button follows; with only neutral and
            // positive set, no divider is shown.
            if (builder.negativeButtonText != null) {
                buttons.findViewById<View>(R.id.dialog_neutral_button_divider).isVisible = true
            }
        }
        if (builder.negativeButtonText != null) {
            val negativeButton = buttons.findViewById<TextView>(R.id.dialog_negative_button)

            negativeButton.text = builder.negativeButtonText
            negativeButton.isVisible = true
            negativeButton.setOnClickListener(
                DialogButtonListener(
                    this,
                    builder.negativeButtonListener,
                    DialogInterface.BUTTON_NEGATIVE
                ).setAutoDismiss(builder.dismissOnButtonClick)
            )

            // The negative divider shows only if a positive button follows.
            if (builder.positiveButtonText != null) {
                buttons.findViewById<View>(R.id.dialog_negative_button_divider).isVisible = true
            }
        }

        if (builder.positiveButtonText != null) {
            val positiveButton = buttons.findViewById<TextView>(R.id.dialog_positive_button)

            positiveButton.text = builder.positiveButtonText
            positiveButton.isVisible = true
            positiveButton.setOnClickListener(
                DialogButtonListener(
                    this,
                    builder.positiveButtonListener,
                    DialogInterface.BUTTON_POSITIVE
                ).setAutoDismiss(builder.dismissOnButtonClick)
            )
        }

        dialogRoot.addView(buttons)

        setContentView(dialogContent)
    }

    // Cancels the dialog when a touch lands outside the dialog's on-screen bounds
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // getLocationOnScreen writes x into index 0 and y into index 1.
        val location = IntArray(2)
        dialogRoot.getLocationOnScreen(location)

        val dialogScreenBounds =
            Rect(
                location[0],
                location[1],
                location[0] + dialogRoot.width,
                location[1] + dialogRoot.height
            )

        // rawX and rawY are screen coordinates, matching the bounds. Example: root at (100, 400)
        // sized 800x600 gives bounds 100..900 by 400..1000, so a touch at (50, 500) is outside and
        // cancels.
        if (isShowing && canCancel && cancelOnTouchOutside && !dialogScreenBounds.contains(
                event.rawX.toInt(),
                event.rawY.toInt()
            )
        ) {
            cancel()
            return true
        }
        // Returning false leaves the event unconsumed.
        return false
    }

    /**
     * Click handler shared by all three buttons, bound to one dialog and one DialogInterface
     * button id.
     */
    class DialogButtonListener(
        private val dialog: Dialog,
        private val onClickListener: DialogInterface.OnClickListener?,
        private val buttonId: Int
    ) : View.OnClickListener {

        /**
         * Defaults to auto-dismiss; init overrides it with the builder's dismissOnButtonClick.
         */
        private var dismissOnButtonClick = true

        /**
         * Returns this so it can be chained onto the constructor.
         */
        fun setAutoDismiss(dismiss: Boolean): DialogButtonListener {
            dismissOnButtonClick = dismiss

            return this
        }

        override fun onClick(view: View) {
            // Clicks arriving after the dialog is no longer showing are ignored, so the listener
            // is not called twice.
            if (dialog.isShowing) {
                // The caller's listener runs before the dismiss.
                onClickListener?.onClick(dialog, buttonId)

                if (dismissOnButtonClick) {
                    dialog.dismiss()
                }
            }
        }
    }
}

/**
 * Shows the dialog right away; use buildPopup to keep a reference instead.
 */
fun showPopup(context: Context, block: PopupDialogBuilder.() -> Unit) {
    val dialogBuilder = PopupDialogBuilder(context)

    dialogBuilder.block()

    dialogBuilder.show()
}

/**
 * Returns the built dialog without showing it.
 */
fun buildPopup(context: Context, block: PopupDialogBuilder.() -> Unit): PopupDialog {
    val dialogBuilder = PopupDialogBuilder(context)

    dialogBuilder.block()

    return dialogBuilder.build()
}
