/*
 * Classifies photos as blurred and grades how alike two photos are, using OpenCV on Android
 * bitmaps. The blur check runs a Laplacian over a grayscale copy and compares the brightest result
 * pixel against a fixed threshold. Similarity runs in two stages. A chi-square comparison of
 * 100x100 grayscale histograms settles exact matches and clear mismatches. Only scores strictly
 * between 0 and 1500 go on to keypoint matching, which separates duplicates from merely similar
 * images. Both public entry points turn exceptions into a negative answer, and each helper frees
 * its native Mats and bitmaps in finally blocks.
 */
package com.talririx.speedyclean.cleaners.media.photos

import android.graphics.Bitmap
import android.util.Log
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDMatch
import org.opencv.core.MatOfFloat
import org.opencv.core.MatOfInt
import org.opencv.core.MatOfKeyPoint
import org.opencv.features2d.DescriptorExtractor
import org.opencv.features2d.DescriptorMatcher
import org.opencv.features2d.FeatureDetector
import org.opencv.imgproc.Imgproc

/**
 * Stateless singleton: each call allocates and frees its own Mats, so calls share no OpenCV state.
 */
internal object ImageDetector {

    /**
     * Public: isBlurred(bitmap)
     * Returns true when image detected to be blurred.
     * Returns false for all exceptions and for non-blurred images.
     */
    fun isBlurred(source: Bitmap): Boolean {
        // Any Throwable, including native OpenCV errors, is logged and reported as not blurred, so
        // callers need no handling of their own.
        return try {
            isBlurred0(source)
        } catch (throwable: Throwable) {
            Log.e(TAG, "Error occurred whilst performing blur check : $throwable")
            false
        }
    }

    /**
     * Private: isBlurred0(bitmap)
     * Uses OpenCV's Laplacian filter to compute maximum edge strength.
     * If the edges are weak, the image is considered blurry.
     */
    private fun isBlurred0(source: Bitmap): Boolean {
        val destination = Mat()
        val modifiedDestination = Mat()
        val tempMat = Mat()
        val laplacianMat = Mat()
        val resultMat = Mat()
        try {
            // bitmapToMat yields a four-channel Mat, which is reduced to one gray channel before
            // the Laplacian.
            Utils.bitmapToMat(source, destination)
            Imgproc.cvtColor(destination, modifiedDestination, Imgproc.COLOR_BGR2GRAY)
            Utils.bitmapToMat(source, tempMat)
            tempMat.convertTo(laplacianMat, CvType.CV_8UC1)
            // A ddepth of 0 keeps 8-bit unsigned output, so negative responses clamp to 0 and
            // strong edges saturate at 255.
            Imgproc.Laplacian(modifiedDestination, laplacianMat, 0)
            laplacianMat.convertTo(resultMat, CvType.CV_8UC1)
            laplacianMat.release()
            // The single-channel result is copied into an ARGB_8888 bitmap so its pixels can be
            // read back as packed ints with full alpha and the gray value in each colour byte.
            val temp = Bitmap.createBitmap(resultMat.cols(), resultMat.rows(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(resultMat, temp)
            val blurriness = IntArray(temp.height * temp.width)
            temp.getPixels(blurriness, 0, temp.width, 0, 0, temp.width, temp.height)
            temp.recycle()
            // The pixels are compared as signed Ints, so the scan starts from a fixed floor and
            // keeps the largest packed value, which rises with the strongest edge response.
            var maxLap = -0x1000000
            for (pixel in blurriness) {
                if (pixel > maxLap) {
                    maxLap = pixel
                }
            }
            // If the strongest edge stays at or below this packed value, the image counts as
            // blurred, and any larger maximum counts as sharp.
            return maxLap <= -6118750 // Edge threshold
        } finally {
            // These releases free native buffers on both the return path and the exception path.
            destination.release()
            modifiedDestination.release()
            tempMat.release()
            laplacianMat.release()
            resultMat.release()
            System.gc()
        }
    }

    /**
     * Public: getImageSimilarity(image1, image2)
     * Returns an ImageSimilarity enum value representing image similarity.
     * Uses histogram comparison plus a deeper feature-based similarity check.
     */
    fun getImageSimilarity(image1: Bitmap, image2: Bitmap): ImageSimilarity {
        return try {
            val histogramComparison = getImageSimilarityScore(image1, image2)
            // For example, a score of 0.0 means identical histograms and gives DUPLICATE without
            // feature matching, and 800.0 goes on to the feature check.
            if (histogramComparison > 0.0 && histogramComparison < 1500.0) {
                compareDeeperSimilarity(image1, image2)
            } else if (histogramComparison == 0.0) {
                ImageSimilarity.DUPLICATE
            } else {
                ImageSimilarity.NOT_SIMILAR
            }
        } catch (throwable: Throwable) {
            Log.e(TAG, "Error occurred whilst performing image similarity check : $throwable")
            ImageSimilarity.NOT_SIMILAR
        }
    }

    /**
     * Private: getImageSimilarityScore(image1, image2)
     * Computes a simple histogram comparison (chi-square) for the two images.
     * Returns a double value representing similarity (lower means more similar).
     */
    private fun getImageSimilarityScore(image1: Bitmap, image2: Bitmap): Double {
        val images: MutableList<Mat> = ArrayList()
        val images1: MutableList<Mat> = ArrayList()
        val mask = Mat()
        val imageMat = Mat()
        val imageMat1 = Mat()
        val hist = Mat()
        val hist1 = Mat()
        var channels: MatOfInt? = null
        var histSize: MatOfInt? = null
        var ranges: MatOfFloat? = null
        var bitmap1: Bitmap? = null
        var bitmap2: Bitmap? = null

        // Any Exception yields -1.0, which the caller maps to NOT_SIMILAR because it is neither 0
        // nor inside the (0, 1500) band.
        return try {
            // Scaling both images to 100x100 makes each histogram count the same 10,000 pixels
            // whatever the original sizes are, and it keeps the cost low.
            bitmap1 = Bitmap.createScaledBitmap(image1, 100, 100, true)
            bitmap2 = Bitmap.createScaledBitmap(image2, 100, 100, true)
            Utils.bitmapToMat(bitmap1, imageMat)
            Utils.bitmapToMat(bitmap2, imageMat1)
            Imgproc.cvtColor(imageMat, imageMat, Imgproc.COLOR_RGBA2GRAY)
            Imgproc.cvtColor(imageMat1, imageMat1, Imgproc.COLOR_RGBA2GRAY)
            imageMat.convertTo(imageMat, CvType.CV_32F)
            imageMat1.convertTo(imageMat1, CvType.CV_32F)
            // 180 bins over the whole gray range [0, 256), so every pixel is counted.
            histSize = MatOfInt(180)
            channels = MatOfInt(0)
            // Splitting a one-channel Mat gives a one-element list, which calcHist reads as
            // channel 0.
            Core.split(imageMat, images)
            Core.split(imageMat1, images1)
            ranges = MatOfFloat(0f, 256f)
            Imgproc.calcHist(images, channels, mask, hist, histSize, ranges, false)
            // Min-max normalization stretches each histogram to 0..180, the bin count, so the
            // comparison follows histogram shape rather than absolute pixel counts.
            Core.normalize(hist, hist, 0.0, hist.rows().toDouble(), Core.NORM_MINMAX, -1, mask)
            Imgproc.calcHist(images1, channels, mask, hist1, histSize, ranges, false)
            Core.normalize(hist1, hist1, 0.0, hist1.rows().toDouble(), Core.NORM_MINMAX, -1, mask)
            imageMat.convertTo(imageMat, CvType.CV_32F)
            imageMat1.convertTo(imageMat1, CvType.CV_32F)
            hist.convertTo(hist, CvType.CV_32F)
            hist1.convertTo(hist1, CvType.CV_32F)
            // Chi-square distance is 0 for identical histograms and grows as they diverge, and it
            // is not symmetric in hist and hist1.
            Imgproc.compareHist(hist, hist1, Imgproc.HISTCMP_CHISQR)
        } catch (exception: Exception) {
            -1.0
        } finally {
            // recycle skips nulls, so this cleanup also works if scaling threw before both bitmaps
            // existed.
            recycle(bitmap1)
            recycle(bitmap2)
            imageMat.release()
            imageMat1.release()
            hist.release()
            hist1.release()
            channels?.release()
            histSize?.release()
            for (mat in images) mat.release()
            images.clear()
            for (mat in images1) mat.release()
            images1.clear()
            ranges?.release()
            mask.release()
            System.gc()
        }
    }

    /**
     * Private: compareDeeperSimilarity(image1, image2)
     * Uses feature detection (pyramid FAST keypoints and BRISK descriptors) with Hamming matching to find detailed similarity.
     * Returns one of DUPLICATE, SIMILAR, or NOT_SIMILAR.
     */
    private fun compareDeeperSimilarity(image1: Bitmap, image2: Bitmap): ImageSimilarity {
        var bitmap1: Bitmap? = null
        var bitmap2: Bitmap? = null
        val img1 = Mat()
        val img2 = Mat()
        val keyPoints1 = MatOfKeyPoint()
        val keyPoints2 = MatOfKeyPoint()
        val descriptors1 = Mat()
        val descriptors2 = Mat()
        val matches = MatOfDMatch()

        return try {
            // Mutable ARGB_8888 copies give bitmapToMat a format it supports regardless of the
            // input config, and they are recycled in finally.
            bitmap1 = image1.copy(Bitmap.Config.ARGB_8888, true)
            bitmap2 = image2.copy(Bitmap.Config.ARGB_8888, true)
            Utils.bitmapToMat(bitmap1, img1)
            Utils.bitmapToMat(bitmap2, img2)
            Imgproc.cvtColor(img1, img1, Imgproc.COLOR_BGR2RGB)
            Imgproc.cvtColor(img2, img2, Imgproc.COLOR_BGR2RGB)
            // Pyramid FAST finds keypoints, BRISK turns them into binary descriptors, and
            // brute-force Hamming matching pairs each descriptor of image1 with its nearest one in
            // image2.
            val detector = FeatureDetector.create(FeatureDetector.PYRAMID_FAST)
            val descriptor = DescriptorExtractor.create(DescriptorExtractor.BRISK)
            val matcher = DescriptorMatcher.create(DescriptorMatcher.BRUTEFORCE_HAMMING)
            detector.detect(img1, keyPoints1)
            detector.detect(img2, keyPoints2)
            descriptor.compute(img1, keyPoints1, descriptors1)
            descriptor.compute(img2, keyPoints2, descriptors2)
            matcher.match(descriptors1, descriptors2, matches)
            val matchArray = matches.toList()
            val goodMatches = matchArray.filter { it.distance <= minDistance }
            // For example, 751 good matches gives DUPLICATE, while 750 or fewer gives SIMILAR.
            if (goodMatches.size > minMatches) {
                ImageSimilarity.DUPLICATE
            } else {
                ImageSimilarity.SIMILAR
            }
        } catch (throwable: Throwable) {
            // Any failure here downgrades the pair to NOT_SIMILAR, even though their histograms
            // were close.
            ImageSimilarity.NOT_SIMILAR
        } finally {
            recycle(bitmap1)
            recycle(bitmap2)
            img1.release()
            img2.release()
            keyPoints1.release()
            keyPoints2.release()
            descriptors1.release()
            descriptors2.release()
            matches.release()
            System.gc()
        }
    }

    /**
     * Thresholds for compareDeeperSimilarity: the good-match count that must be exceeded, and the
     * largest Hamming distance a good match may have.
     */
    private const val minMatches = 750
    private const val minDistance = 10
    val TAG: String = "ImageDetector"
}

/**
 * Safely recycles the bitmap if it is not already recycled.
 */
internal fun recycle(bitmap: Bitmap?) {
    // Checking isRecycled lets cleanup code call this on bitmaps that were never created or were
    // already freed.
    if (bitmap != null && !bitmap.isRecycled) {
        bitmap.recycle()
    }
}
