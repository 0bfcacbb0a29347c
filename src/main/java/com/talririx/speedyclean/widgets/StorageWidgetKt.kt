@file:JvmName("StorageWidgetKt")

package com.talririx.speedyclean.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import androidx.core.graphics.createBitmap
import androidx.core.graphics.withRotation

import com.talririx.speedyclean.util.DeviceUtil
import com.talririx.speedyclean.util.formatBytes
import com.talririx.speedyclean.util.getPx

fun createStorageEntry(context: Context): StorageEntry {
    val info = DeviceUtil.getTotalDeviceStorageInfo(context)
    val used = info.usedBytes.formatBytes()
    val total = info.totalBytes.formatBytes()
    // For example, 32 GB used of 128 GB gives 0.25. With zero total bytes, the float division
    // gives NaN or Infinity.
    return StorageEntry(info.usedBytes.toFloat() / info.totalBytes, used, total)
}

fun createCircleBitmap(entry: StorageEntry, size: WidgetSize, theme: WidgetTheme): Bitmap {
    val width = getPx(
        if (size == WidgetSize.LARGE) 62 else 44
    )
    // The bitmap is square, 62 units wide for large and 44 for small, converted through getPx.
    val bm = createBitmap(width, width)

    // Create a canvas to draw onto the Bitmap
    val canvas = Canvas(bm)

    // Set the stroke width for the border
    val paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = getPx(if (size == WidgetSize.LARGE) 8 else 6).toFloat()
    }

    // Draw the border (circle outline)
    paint.apply {
        color = theme.storage.circleBorderColor
        style = Paint.Style.STROKE
    }
    // The stroke is centred on the path, so taking a full stroke off the radius leaves half a
    // stroke of margin. The arc rect below is inset the same way, so both share one circle.
    canvas.drawCircle(
        bm.width / 2f,
        bm.width / 2f,
        bm.width / 2 - paint.strokeWidth,
        paint
    )

    // Draw the arc (fill part) based on the percentage
    paint.apply {
        color = theme.storage.circleFillColor
        strokeCap = Paint.Cap.ROUND
    }

    // Center the arc
    canvas.withRotation(
        -(entry.percentage * 360 / 2 - 45),
        canvas.width / 2f,
        canvas.height / 2f
    ) {
        canvas.drawArc(
            RectF(
                paint.strokeWidth,
                paint.strokeWidth,
                bm.width - paint.strokeWidth,
                bm.height - paint.strokeWidth
            ),
            0f,
            entry.percentage * 360,
            false,
            paint
        )
    }
    return bm
}
