/*
 * Lists the onboarding slides in display order, each with an icon, title and description; the
 * pager follows this order and count, while the Next button takes index 2 as the last slide.
 */
package com.talririx.speedyclean.ui.onboarding.model

import androidx.annotation.DrawableRes
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R

enum class OnboardingSlide(
	@DrawableRes val iconRes: Int,
	val title: String,
	val description: String
) {
	CLEAN(
		R.drawable.ic_broom,
		L.t("Clean"),
		L.t("Delete duplicate photos, clean-up contacts and tidy your calendar with just one tap")
	),
	SPEED(
		R.drawable.ic_rocket,
		L.t("Speed"),
		L.t("Run a quick internet speed test to check your download & upload speed")
	),
	STORE(
		R.drawable.ic_widget,
		L.t("Storage"),
		L.t("Our easy to use widgets let you know the level of your available device storage")
	)
}
