/*
 * Maps onboarding view IDs to translated strings and records that onboarding is finished. Each
 * text lookup is a when over resource IDs, and any ID it does not list gets an empty string.
 */
package com.talririx.speedyclean.ui.onboarding.model

import androidx.annotation.IdRes
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.loadables.Preferences

object OnboardingHelper {
	/* Strings */

	fun getTitleText(@IdRes id: Int) = when (id) {
		R.id.title -> L.t("Start your Speedy Clean today")
		R.id.subtitle -> L.t("Allow Speedy Clean access")
		R.id.contacts_permission_tile -> L.t("Contacts")
		R.id.calendar_permission_tile -> L.t("Calendar")
		R.id.photos_permission_tile -> L.t("Photos")
		R.id.notifications_permission_tile -> L.t("Notifications")
		else -> ""
	}

	/**
	 * R.id.subtitle yields the same text here as in getTitleText.
	 */
	fun getSubtitleText(@IdRes id: Int) = when (id) {
		R.id.subtitle -> L.t("Allow Speedy Clean access")
		R.id.contacts_permission_tile -> L.t("View, merge and delete duplicate contacts")
		R.id.calendar_permission_tile -> L.t("View and delete past calendar events")
		R.id.photos_permission_tile -> L.t("View and delete duplicate photos and videos")
		R.id.notifications_permission_tile -> L.t("Stay up to date with the latest features")
		else -> ""
	}

	fun getButtonText(@IdRes id: Int) = when (id) {
		R.id.next_button -> L.t("Next")
		R.id.done_button -> L.t("Done")
		else -> ""
	}

	/* Other */

	fun completeOnboarding() {
		// Both flags are set together, so a finished onboarding always also requests the first
		// scan.
		Preferences.seenOnboarding = true
		Preferences.shouldRunFirstScan = true
	}
}
