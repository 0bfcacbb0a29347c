/*
 * Declares two label builders that take a selected-item count.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.base

interface BaseMediaResultsHelper {
    fun getActionButtonText(count: Int): String
    fun getConfirmButtonText(count: Int): String
}
