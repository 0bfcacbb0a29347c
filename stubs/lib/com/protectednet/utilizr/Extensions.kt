// Stand-in for the helper functions of com.protectednet.utilizr (the app maker's private library, not served by any registry): dates, browser, click lock, drawable to bitmap.
package com.protectednet.utilizr

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.view.View
import java.util.Date

fun Date.addHours(hours: Int): Date = Date(time + hours * 3_600_000L)

fun Date.addMinutes(minutes: Int): Date = Date(time + minutes * 60_000L)

/** Opens the url in the default browser; false when no app can open it. */
fun openUrlInBrowser(context: Context, url: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Log.e("openUrlInBrowser", e.message ?: "")
        false
    }
}

/** Clicks on any view registered here are ignored for this long after one of them was handled. */
private const val UI_LOCK_MILLIS = 500L

private var lastLockedClick = -UI_LOCK_MILLIS

/** A click listener shared lock: a second tap (on this or another locked view) within the lock time is dropped. */
fun View.setOnClickListenerWithUiLock(action: () -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // A clock behind the last click (a test host restarts it; a device never does) locks nothing.
        if (now - lastLockedClick in 0 until UI_LOCK_MILLIS) return@setOnClickListener
        lastLockedClick = now
        action()
    }
}

/** Draws the drawable at its intrinsic size (or its bounds, or 1x1 when it has neither). */
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable && bitmap != null) return bitmap
    val width = intrinsicWidth.takeIf { it > 0 } ?: bounds.width().takeIf { it > 0 } ?: 1
    val height = intrinsicHeight.takeIf { it > 0 } ?: bounds.height().takeIf { it > 0 } ?: 1
    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val oldBounds = copyBounds()
    setBounds(0, 0, width, height)
    draw(Canvas(result))
    bounds = oldBounds
    return result
}
