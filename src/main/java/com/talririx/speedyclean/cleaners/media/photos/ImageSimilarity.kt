/*
 * Three-level similarity grade returned by ImageDetector.getImageSimilarity.
 */
package com.talririx.speedyclean.cleaners.media.photos

internal enum class ImageSimilarity {
    NOT_SIMILAR,
    SIMILAR,
    DUPLICATE
}
