@file:JvmName("PopupDialogKt")

package com.talririx.speedyclean.ui.components

import android.content.Context

/**
 * Builds and shows at once; buildPopup returns the dialog without showing it.
 */
fun showPopup(context: Context, block: PopupDialogBuilder.() -> Unit) {
    val dialogBuilder = PopupDialogBuilder(context)

    dialogBuilder.block()

    dialogBuilder.show()
}

fun buildPopup(context: Context, block: PopupDialogBuilder.() -> Unit): PopupDialog {
    val dialogBuilder = PopupDialogBuilder(context)

    dialogBuilder.block()

    return dialogBuilder.build()
}
