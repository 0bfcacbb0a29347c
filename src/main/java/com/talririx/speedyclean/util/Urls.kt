/*
 * Opens a link in an app the user picks. When no app can handle it, the default onError copies the
 * link to the clipboard and shows a localized toast; callers may pass their own onError instead.
 */
package com.talririx.speedyclean.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.protectednet.utilizr.GetText.L

object Urls {
    /**
     * Only ActivityNotFoundException triggers onError, and the chooser lets the user pick a
     * handler each time.
     */
    fun openUrl(context: Context, url: String, onError: () -> Unit = { copyAndNotify(context, url) }) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            context.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            onError.invoke()
        }
    }

    private fun copyToClipboard(context: Context, url: String) {
        // If the service is not a ClipboardManager, the as? cast gives null and nothing is copied.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip = ClipData.newPlainText("url", url)
        clipboard?.setPrimaryClip(clip)
    }

    private fun copyAndNotify(context: Context, url: String) {
        copyToClipboard(context, url)
        Toast.makeText(context, L.t("Could not open URL - we have copied it to your clipboard instead"), Toast.LENGTH_LONG).show()
    }
}
