/*
 * Displays one onboarding slide, binding the icon, title and description of the OnboardingSlide
 * passed to the constructor in onViewCreated.
 */
package com.talririx.speedyclean.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.talririx.speedyclean.databinding.OnboardingSlideBinding
import com.talririx.speedyclean.ui.onboarding.model.OnboardingSlide

/**
 * Because the parameter has a default, the class gets a no-argument constructor, which the
 * fragment framework uses to re-create it; an instance made that way shows the first slide.
 */
class OnboardingSlideFragment(
	private val slide: OnboardingSlide = OnboardingSlide.values().first()
) : Fragment() {
	private lateinit var binding: OnboardingSlideBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = OnboardingSlideBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding.pageIcon.setImageDrawable(
			AppCompatResources.getDrawable(requireContext(), slide.iconRes)
		)
		binding.screenTitle.text = slide.title
		binding.screenDescription.text = slide.description
	}
}
