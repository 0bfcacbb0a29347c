/*
 * Turns a battery-changed intent into a charge fraction and a localized charging label, which the
 * battery service shows on its notification and widgets.
 */
package com.talririx.speedyclean.widgets

import android.content.Intent
import android.os.BatteryManager
import com.protectednet.utilizr.GetText.L

class BatteryInfo {
	var percentage = 0f
	var state = ""

	fun load(intent: Intent) {
		// Level over scale gives a fraction, e.g. level 45 with scale 100 gives 0.45.
		percentage = (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
				/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0).toFloat())
		val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
		// Discharging and any unknown status both give an empty label.
		state = when (status) {
			BatteryManager.BATTERY_STATUS_CHARGING -> L.t("Charging")
			BatteryManager.BATTERY_STATUS_DISCHARGING -> ""
			BatteryManager.BATTERY_STATUS_NOT_CHARGING -> L.t("Not Charging")
			BatteryManager.BATTERY_STATUS_FULL -> L.t("Full")
			else -> ""
		}
	}
}
