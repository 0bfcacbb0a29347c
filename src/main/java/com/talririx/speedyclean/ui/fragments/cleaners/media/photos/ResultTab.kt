/*
 * Lists the five photo result categories that the helper maps to titles and subtitles.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.photos

enum class ResultTab {
    SCREENSHOTS, SIMILAR, DUPLICATES, BLURRED, PLACES
}
