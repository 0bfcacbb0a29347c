/*
 * Pairs one infected result with a mutable selection flag that the threat list adapter reads and
 * toggles.
 */
package com.talririx.speedyclean.ui.fragments.threatlist.adapters

import com.talririx.speedyclean.antivirus.AntiVirusResultItem
import com.talririx.speedyclean.cleaners.base.Selectable

class ThreatWrapper(
    val threat: AntiVirusResultItem.Infected,
    override var selected: Boolean)
    : Selectable
