/*
 * Hosts the onboarding pager: an adapter builds one OnboardingSlideFragment per OnboardingSlide
 * entry, a page callback keeps the indicator in step, and the Next button moves through the slides
 * and then leaves the flow in a way that depends on API level.
 */
package com.talririx.speedyclean.ui.onboarding

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.databinding.FragmentOnboardingScreensBinding
import com.talririx.speedyclean.ui.onboarding.model.OnboardingHelper
import com.talririx.speedyclean.ui.onboarding.model.OnboardingSlide
import com.talririx.speedyclean.util.safeNavigate

class OnboardingScreensFragment : Fragment() {
	private lateinit var binding: FragmentOnboardingScreensBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentOnboardingScreensBinding.inflate(layoutInflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Let the onboarding layout extend past the screen edges
		activity?.window?.setFlags(
			WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
		)
		binding.nextButton.text = OnboardingHelper.getButtonText(binding.nextButton.id)
		// Both swipes and button taps change the page, so the indicator is updated here rather
		// than in the click handler.
		binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				binding.pageIndicator.setSelected(position)
			}
		})
		binding.pager.adapter = object : FragmentStateAdapter(this@OnboardingScreensFragment) {
			override fun getItemCount() = OnboardingSlide.values().size
			override fun createFragment(position: Int) =
				OnboardingSlideFragment(OnboardingSlide.values()[position])
		}
		binding.nextButton.setOnClickListener {
			val nextSlideIndex = binding.pager.currentItem + 1
			// Index 2 is the last of the three slides: from slide 1 the next index is 2 and the
			// pager moves, but from slide 2 it is 3 and the flow goes on.
			if (nextSlideIndex <= 2) {
				binding.pager.setCurrentItem(nextSlideIndex)
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				// Devices on API 23 and above go to the permissions screen instead of finishing
				// here.
				findNavController().safeNavigate(
					OnboardingScreensFragmentDirections.actionNavOnboardingScreensToNavOnboardingPermissions()
				)
			} else {
				// Older devices skip the permissions step, so onboarding is marked done first,
				// then MainActivity starts and this activity finishes.
				OnboardingHelper.completeOnboarding()
				startActivity(Intent(requireContext(), MainActivity::class.java))
				activity?.finish()
			}
		}
	}
}
