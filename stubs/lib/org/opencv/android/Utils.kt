// Stand-in for org.opencv.android.Utils (exists only in OpenCV's Android build): Bitmap <-> Mat through the pixel array.
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {

    /** Fills [mat] with the bitmap as a CV_8UC4 RGBA image of the same size. */
    @JvmStatic
    fun bitmapToMat(bitmap: Bitmap, mat: Mat) {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val rgba = ByteArray(pixels.size * 4)
        for (i in pixels.indices) {
            val argb = pixels[i]
            rgba[i * 4] = (argb shr 16).toByte()
            rgba[i * 4 + 1] = (argb shr 8).toByte()
            rgba[i * 4 + 2] = argb.toByte()
            rgba[i * 4 + 3] = (argb ushr 24).toByte()
        }
        mat.create(height, width, CvType.CV_8UC4)
        mat.put(0, 0, rgba)
    }

    /**
     * Writes [mat] (CV_8UC1 gray, CV_8UC3 RGB or CV_8UC4 RGBA, the bitmap's size) into [bitmap];
     * gray and RGB pixels become opaque.
     */
    @JvmStatic
    fun matToBitmap(mat: Mat, bitmap: Bitmap) {
        val width = mat.cols()
        val height = mat.rows()
        require(width == bitmap.width && height == bitmap.height) {
            "Mat is ${width}x$height but the bitmap is ${bitmap.width}x${bitmap.height}"
        }
        val channels = when (mat.type()) {
            CvType.CV_8UC1 -> 1
            CvType.CV_8UC3 -> 3
            CvType.CV_8UC4 -> 4
            else -> throw IllegalArgumentException("Mat type ${CvType.typeToString(mat.type())} is not CV_8UC1/3/4")
        }
        val source = if (mat.isContinuous) mat else mat.clone()
        val data = ByteArray(width * height * channels)
        source.get(0, 0, data)
        if (source !== mat) source.release()
        val pixels = IntArray(width * height)
        for (i in pixels.indices) {
            val p = i * channels
            val r = data[p].toInt() and 0xFF
            val g = if (channels == 1) r else data[p + 1].toInt() and 0xFF
            val b = if (channels == 1) r else data[p + 2].toInt() and 0xFF
            val a = if (channels == 4) data[p + 3].toInt() and 0xFF else 0xFF
            pixels[i] = (a shl 24) or (r shl 16) or (g shl 8) or b
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
