/*
 * Sets activity_onboarding as its content view and keeps no state or logic of its own.
 */
package com.talririx.speedyclean.ui.onboarding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talririx.speedyclean.R

class OnboardingActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_onboarding)
	}
}
