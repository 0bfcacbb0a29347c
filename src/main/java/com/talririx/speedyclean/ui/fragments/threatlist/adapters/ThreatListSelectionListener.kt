/*
 * Callbacks the adapter raises for row taps, the header toggle, and each row's remove and ignore
 * buttons.
 */
package com.talririx.speedyclean.ui.fragments.threatlist.adapters

import com.talririx.speedyclean.antivirus.AntiVirusResultItem

interface ThreatListSelectionListener {
    fun onThreatSelected(item: AntiVirusResultItem.Infected)
    fun onAllThreatsSelected()
    fun onRemoveSelected(item: AntiVirusResultItem.Infected)
    fun onIgnoredSelected(item: AntiVirusResultItem.Infected)
}
