/*
 * Runs the onboarding step that asks for photo/video, contacts, calendar and notification
 * permissions, one tile per group. When the view is created, tile texts come from OnboardingHelper
 * by view id, tiles are ticked from the permissions already granted, and then a single system
 * request is launched for every unticked group. The shared launcher callback ticks tiles from the
 * result and sends analytics events. Pressing an unticked tile re-requests only that tile's group,
 * and onResume re-reads the grants. The done button completes onboarding and replaces the host
 * activity with MainActivity.
 */
package com.talririx.speedyclean.ui.onboarding

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.databinding.FragmentOnboardingPermissionBinding
import com.talririx.speedyclean.ui.components.OnboardingPermissionCard
import com.talririx.speedyclean.ui.onboarding.model.OnboardingHelper
import com.talririx.speedyclean.util.containsKeys
import com.talririx.speedyclean.util.hasPermission
import com.talririx.speedyclean.util.hasPermissions

class OnboardingPermissionFragment : Fragment() {
	private lateinit var binding: FragmentOnboardingPermissionBinding
	/**
	 * The view models are scoped to the activity and shared with its other fragments; only their
	 * permissions lists are read here.
	 */
	private val photosViewModel: PhotosViewModel by activityViewModels()
	private val contactsViewModel: ContactsViewModel by activityViewModels()
	private val videosViewModel: VideosViewModel by activityViewModels()
	private val calendarViewModel: CalendarViewModel by activityViewModels()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentOnboardingPermissionBinding.inflate(layoutInflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Set white background gradient for onboarding screens
		activity?.window?.apply {
			// Remove FLAG_LAYOUT_NO_LIMITS
			clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
			setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.light_white_gradient))
		}

		binding.apply {
			// Each text is looked up by the view's resource id, so the same helper serves the
			// title, the subtitle, every tile and the button.
			title.text = OnboardingHelper.getTitleText(title.id)
			subtitle.text = OnboardingHelper.getSubtitleText(subtitle.id)
			// Setup permission tiles with click listeners and texts
			listOf(photosPermissionTile, contactsPermissionTile, calendarPermissionTile, notificationsPermissionTile).forEach { tile ->
				tile.setTitle(OnboardingHelper.getTitleText(tile.id))
				tile.setSubtitle(OnboardingHelper.getSubtitleText(tile.id))
				tile.setOnClickListenerWithUiLock { handleTilePress(tile) }
			}
			doneButton.text = OnboardingHelper.getButtonText(doneButton.id)
		}
		// The order matters: requestMissingPermissions builds its request from the tick states, so
		// calling it first would prompt for groups that are already granted.
		preSelectPermissions()
		requestMissingPermissions()

		binding.doneButton.setOnClickListener {
			OnboardingHelper.completeOnboarding()
			startActivity(Intent(requireContext(), MainActivity::class.java))
			// Finishing the host activity keeps onboarding off the back stack behind MainActivity.
			activity?.finish()
		}
	}

	private fun preSelectPermissions() = binding.apply {
		val context = requireActivity()

		// One tile stands for the photo and video lists together, so it is ticked from their
		// combined list.
		photosPermissionTile.isChecked = context.hasPermissions(photosViewModel.permissions + videosViewModel.permissions)
		contactsPermissionTile.isChecked = context.hasPermissions(contactsViewModel.permissions)
		calendarPermissionTile.isChecked = context.hasPermissions(calendarViewModel.permissions)

		// On Android 13+ check notifications permission, otherwise it's granted by default
		notificationsPermissionTile.isChecked = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Below API 33 there is no runtime notification permission, so the tile shows as
			// ticked.
			context.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
		} else true
	}

	/**
	 * This is registered as a field initializer, during construction, because the Activity Result
	 * API requires registration before the fragment starts. Only tiles that were unticked are
	 * updated, so an approval event fires only when a tile goes from unticked to ticked.
	 */
	private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
		binding.apply {

			if (!photosPermissionTile.isChecked) {
				photosPermissionTile.isChecked = result.containsKeys(photosViewModel.permissions + videosViewModel.permissions)
				if (photosPermissionTile.isChecked) {
					AnalyticsManager.trackEvent(AnalyticsEvent.ApprovedPhotoPermission)
				}
			}
			if (!contactsPermissionTile.isChecked) {
				contactsPermissionTile.isChecked = result.containsKeys(contactsViewModel.permissions)
				if (contactsPermissionTile.isChecked) {
					AnalyticsManager.trackEvent(AnalyticsEvent.ApprovedContactsPermission)
				}
			}
			if (!calendarPermissionTile.isChecked) {
				calendarPermissionTile.isChecked = result.containsKeys(calendarViewModel.permissions)
				if (calendarPermissionTile.isChecked) {
					AnalyticsManager.trackEvent(AnalyticsEvent.ApprovedCalendarPermission)
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (!notificationsPermissionTile.isChecked) {
					// A missing key gives null, and the == true comparison counts that as not
					// granted.
					notificationsPermissionTile.isChecked = result[Manifest.permission.POST_NOTIFICATIONS] == true
					if (notificationsPermissionTile.isChecked) {
						AnalyticsManager.trackEvent(AnalyticsEvent.ApprovedNotificationPermission)
					} else {
						// Of the four tiles, only notifications also tracks a denial.
						AnalyticsManager.trackEvent(AnalyticsEvent.DeniedNotificationPermission)
					}
				}
			}
		}
	}

	private fun requestMissingPermissions() {
		// A set is used so that entries shared by the photo and video lists are requested only
		// once.
		val permissionsToRequest = mutableSetOf<String>()

		binding.apply {
			if (!photosPermissionTile.isChecked) {
				permissionsToRequest.addAll(photosViewModel.permissions)
				permissionsToRequest.addAll(videosViewModel.permissions)
			}
			if (!contactsPermissionTile.isChecked) {
				permissionsToRequest.addAll(contactsViewModel.permissions)
			}
			if (!calendarPermissionTile.isChecked) {
				permissionsToRequest.addAll(calendarViewModel.permissions)
			}
			// The SDK check keeps POST_NOTIFICATIONS out of the request on versions that lack it.
			if (!notificationsPermissionTile.isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
				AnalyticsManager.trackEvent(AnalyticsEvent.RequestedNotificationPermission)
			}
		}

		// If every tile is already ticked, nothing is launched, so returning to the screen shows
		// no prompt.
		if (permissionsToRequest.isNotEmpty()) {
			requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
		}
	}

	private fun handleTilePress(tile: OnboardingPermissionCard) {
		// Ticked tiles ignore presses; a grant cannot be undone from this screen.
		if (tile.isChecked) return

		val permissionsToRequest = mutableSetOf<String>()

		// An id that matches no branch leaves the set empty, so nothing is launched.
		when (tile.id) {
			R.id.photos_permission_tile -> {
				permissionsToRequest.addAll(photosViewModel.permissions)
				permissionsToRequest.addAll(videosViewModel.permissions)
			}
			R.id.contacts_permission_tile -> {
				permissionsToRequest.addAll(contactsViewModel.permissions)
			}
			R.id.calendar_permission_tile -> {
				permissionsToRequest.addAll(calendarViewModel.permissions)
			}
			// This branch has no SDK check. It is reached only on API 33 and above, because on
			// older versions preSelectPermissions ticks the tile and the early return above exits
			// first.
			R.id.notifications_permission_tile -> {
				permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
				AnalyticsManager.trackEvent(AnalyticsEvent.RequestedNotificationPermission)
			}
		}

		if (permissionsToRequest.isNotEmpty()) {
			requestPermissionLauncher.launch(permissionsToRequest.toTypedArray())
		}
	}

	override fun onResume() {
		super.onResume()
		// Re-reading the grants on resume picks up changes made in system dialogs or settings.
		// This path updates the ticks but sends no analytics events.
		preSelectPermissions()
	}

}
