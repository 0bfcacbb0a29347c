/*
 * Shows the outcome of a smart scan as titled tiles for security, photos, contacts, videos and
 * calendar, plus a pager of summary pages, and runs the one-tap clean. Cleaning is a chain:
 * infected packages are uninstalled one at a time through activity results, then photos are
 * deleted, and each cleaner's cleanStatus observer starts the next one (contacts, videos,
 * calendar), with the calendar's status popping back to home. All results and statuses are read
 * from activity-scoped view models. The fields pendingUninstall, pendingUninstalls and mediaModel
 * carry state across each launcher round trip.
 */
package com.talririx.speedyclean.ui.fragments.smartscan

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.App
import com.talririx.speedyclean.R
import com.talririx.speedyclean.antivirus.AntiVirusResultItem
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.antivirus.hasThreats
import com.talririx.speedyclean.antivirus.infectedCount
import com.talririx.speedyclean.cleaners.CleanableViewModel
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.base.cleanerTitle
import com.talririx.speedyclean.cleaners.base.success
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.MediaStoreItem
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.getTotalBytesMediaStoreGroup
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.databinding.FragmentScanCompletedBinding
import com.talririx.speedyclean.ui.components.generateSCurve
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardHelper

/**
 * Screen shown after a smart scan, holding no scan data of its own; every tile, page and clean
 * step reads the shared view models.
 */
class SmartScanCompletedFragment : Fragment() {
	companion object {
		val TAG = "SmartScanCompletedFragment"
	}

	private lateinit var binding: FragmentScanCompletedBinding

	/**
	 * activityViewModels returns the instances scoped to the host activity, so the scan results
	 * produced on earlier screens are visible here without being passed in.
	 */
	private val antivirusViewModel: AntiVirusViewModel by activityViewModels()
	private val photosViewModel: PhotosViewModel by activityViewModels()
	private val contactsViewModel: ContactsViewModel by activityViewModels()
	private val videosViewModel: VideosViewModel by activityViewModels()
	val calendarViewModel: CalendarViewModel by activityViewModels()


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentScanCompletedBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Sets the initial window background; the pager callback and the threatFound observer
		// replace it later according to the selected page.
		requireActivity().window.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.blue_gradient))

		binding.buttonContainer.generateSCurve()
		binding.securityTitle.text = L.t("Security")
		binding.cleanTitle.text = L.t("Clean")

		// autoClean is not called directly but handed as the callback to App.instance's
		// checkIsPaid, so the whole clean chain starts only from there.
		binding.cleanButton.setOnClickListenerWithUiLock {
			App.instance!!.checkIsPaid(this) {
				autoClean()
			}
		}

		binding.exitButton.setOnClickListener {
			// popBackStack with inclusive false removes every destination above nav_home and keeps
			// home itself on the stack.
			findNavController().popBackStack(R.id.nav_home, false)
		}

		// Pairs each tile with the view model that supplies its title; the same tile's id later
		// selects the destination in handleTileClick.
		listOf(
			binding.securityItem to antivirusViewModel,
			binding.photosItem to photosViewModel,
			binding.contactsItem to contactsViewModel,
			binding.videosItem to videosViewModel,
			binding.calendarItem to calendarViewModel
		).forEach { (cardItem, viewModel) ->
			cardItem.title = viewModel.cleanerTitle
			cardItem.setOnClickListener { handleTileClick(cardItem.id) }
		}

		// enabled only if threat found
		binding.scanPager.isUserInputEnabled = antivirusViewModel.threatFound.value ?: false

		// change the text on the clean button depending on whether threats have been found
		if (antivirusViewModel.result.value?.hasThreats == true) {
			// This sets only the starting text; the numberOfThreats observer overwrites it
			// whenever the threat count changes.
			binding.cleanButton.text = L.t("Remove Threats & Clean")
		} else {
			binding.cleanButton.text = L.t("Clean All Items")
		}

		setupObservers()
	}

	/* Auto clean:
	 + remove threats, one uninstall after another
	 + clean items marked for autoclean
	 + navigate back home
	 */
	private val threatRemoveLauncher = registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) {
		// Every return from the uninstall screen advances the chain to the next pending threat;
		// only RESULT_OK, a finished uninstall, removes the threat.
		onUninstallPackage(it.resultCode == Activity.RESULT_OK)
	}

	/**
	 * Advances the threat chain. Example: with threats A, B and C, A is launched first; when it
	 * returns, A is dropped, leaving B and C, and B is launched; after C returns the list is empty
	 * and photo cleaning starts. A cancelled uninstall leaves its threat in the results.
	 */
	private fun onUninstallPackage(uninstalled: Boolean) {
		pendingUninstall?.let {
			pendingUninstalls.remove(it)
			if (uninstalled) antivirusViewModel.removeThreat(it)

			// removed last threat
			if (pendingUninstalls.isEmpty()) {
				// The photos result must already be set here, or the non-null assertion throws.
				autoCleanMediaItems(photosViewModel, photosViewModel.result.value!!.autoCleanItems)
			}
			else {
				pendingUninstall = pendingUninstalls.first()
				removeThreat(pendingUninstall!!)
			}
		}
	}

	/**
	 * The threat whose uninstall screen is currently open; removeThreat sets it before launching
	 * so the result callback knows which one returned.
	 */
	private var pendingUninstall: AntiVirusResultItem.Infected? = null
	/**
	 * Threats still waiting to be uninstalled, including the one in progress.
	 */
	private var pendingUninstalls = mutableListOf<AntiVirusResultItem.Infected>()

	/**
	 * The cleaner waiting on a delete or access confirmation; the launcher callback uses it and
	 * then clears it.
	 */
	private var mediaModel: CleanableViewModel<*>? = null

	private val mediaDeleteLauncher = registerForActivityResult(
		ActivityResultContracts.StartIntentSenderForResult()
	) {
		// RESULT_OK reruns the model's autoClean now that the user has answered the system prompt.
		if (it.resultCode == Activity.RESULT_OK) {
			mediaModel!!.autoClean(requireContext())
		}
		else if (it.resultCode == Activity.RESULT_CANCELED) {
			// A cancelled prompt still posts success, so the cleanStatus observer moves the chain
			// on to the next cleaner instead of stalling; other result codes post nothing.
			mediaModel!!.cleanStatus.postValue(Result.success(Unit))
		}
		mediaModel = null
	}

	/**
	 * With at least one infected item, uninstalls run first and media cleaning follows from
	 * onUninstallPackage; otherwise the chain starts straight at the photos step.
	 */
	fun autoClean() {
		if (antivirusViewModel.result.hasValue() && antivirusViewModel.result.value!!.infectedCount > 0) {
			// start with the first; onUninstallPackage will be called upon return to remove each subsequent item in turn
			// when the last item has been removed the photos are cleaned
			pendingUninstalls = antivirusViewModel.result.value!!.filterIsInstance<AntiVirusResultItem.Infected>().toMutableList()
			removeThreat(pendingUninstalls.first())
		}
		else {
			autoCleanMediaItems(photosViewModel, photosViewModel.result.value!!.autoCleanItems)
		}
	}

	/**
	 * Deletes media for one cleaner, choosing how to get user consent by platform level; an empty
	 * list posts success at once so the next cleaner still runs.
	 */
	private fun autoCleanMediaItems(model: CleanableViewModel<*>, items: List<MediaStoreItem>) {
		if (items.isNotEmpty()) {
			mediaModel = model
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

				// Android 11 or higher:
				// MediaStore.createDeleteRequest asks the user to confirm the deletion

				val collection = items.map { it.contentUri }
				// createDeleteRequest returns a PendingIntent for the system confirmation dialog,
				// which the builder turns into an IntentSenderRequest.
				val pendingIntent = MediaStore.createDeleteRequest(requireContext().contentResolver, collection)
				mediaDeleteLauncher.launch(IntentSenderRequest.Builder(pendingIntent).build())
			}
			else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
				// Android 10:
				// RecoverableSecurityException carries the intent that asks the user for access

				try {
					model.autoClean(requireContext())
				}
				catch (e: RecoverableSecurityException) {
					// The exception's user action holds the access prompt; when it returns
					// RESULT_OK, mediaDeleteLauncher calls autoClean again on the same model.
					mediaDeleteLauncher.launch(IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build())
				}
			}
			else {
				// Android 9 and lower

				model.autoClean(requireContext())
			}
		} else {
			// Posting a result even when nothing is deleted keeps the observer chain moving.
			model.cleanStatus.postValue(Result.success())
		}
	}

	/**
	 * Pager pages: the items summary is always present, and a threats page is inserted at index 0
	 * while threats exist. Item ids come from each fragment instance's hashCode, and containsItem
	 * must use the same rule so pages keep their identity after an insert or removal.
	 */
	inner class ScanCompletedPagerAdapter : FragmentStateAdapter(this@SmartScanCompletedFragment) {
		/**
		 * Total deletable bytes are computed once, when the adapter is built, and the summary page
		 * is not refreshed afterwards.
		 */
		private val fragments = mutableListOf<Fragment>(SmartScanItemsSummaryFragment(getTotalDeletableBytes()))

		fun getFragments(): List<Fragment> = fragments

		fun addThreatsFragment() {
			fragments.add(0, SmartScanThreatsSummaryFragment())
			notifyDataSetChanged()
		}

		fun removeThreatsFragment() {
			// Removes index 0, which is the threats page; the observer calls this only when there
			// is more than one page.
			fragments.removeFirst()
			notifyDataSetChanged()
		}

		override fun getItemCount(): Int = fragments.size

		override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

		override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }

		override fun createFragment(position: Int): Fragment = fragments[position]
	}

	/**
	 * The adapter is attached before the threatFound observer is registered, because that observer
	 * casts the pager's adapter to ScanCompletedPagerAdapter.
	 */
	private fun setupObservers() {
		binding.pageIndicator.visibility = View.INVISIBLE
		binding.scanPager.adapter = ScanCompletedPagerAdapter()
		binding.scanPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(adapterPos: Int) {
				binding.pageIndicator.setSelected(adapterPos)
				// The background depends on both the page and whether a threat was found, since
				// page 0 is the threats page only when one exists.
				activity?.window?.setBackgroundDrawable(DashboardHelper.getBackgroundForAdapterPos(requireContext(), adapterPos, antivirusViewModel.threatFound.value ?: false))
			}
		})


		antivirusViewModel.status.observe(viewLifecycleOwner) {
			binding.securityItem.subtitle = it()
		}
		antivirusViewModel.result.observe(viewLifecycleOwner) {
			binding.securityItem.toggleDisclosure(it.hasThreats)
		}
		antivirusViewModel.numberOfThreats.observe(viewLifecycleOwner) {
			binding.securityItem.setBadgeCount(it)
			if (it > 0) {
				binding.cleanButton.text = L.t("Remove Threats & Clean")
			} else {
				binding.cleanButton.text = L.t("Clean All Items")
			}
		}
		antivirusViewModel.threatFound.observe(viewLifecycleOwner) {
			// if threat found, add the threats fragment to view pager
			val adapter = binding.scanPager.adapter as ScanCompletedPagerAdapter
			// The item-count checks keep a repeated emission of the same value from adding or
			// removing the threats page twice.
			if (it && adapter.itemCount <= 1) {
				adapter.addThreatsFragment()
			}
			else if (!it && adapter.itemCount > 1) {
				adapter.removeThreatsFragment()
			}

			// Uses position 0 because the pager shows its first page after the page list changes.
			activity?.window?.setBackgroundDrawable(DashboardHelper.getBackgroundForAdapterPos(requireContext(), 0, it))

			// only allow viewpager to be scrolled if the threats viewer is available
			binding.scanPager.isUserInputEnabled = it

			binding.pageIndicator.visibility = if (!it) View.INVISIBLE else View.VISIBLE
		}

		// the cleaners run one after another: photos, contacts, videos, calendar,
		// then navigate back home

		photosViewModel.status.observe(viewLifecycleOwner) {
			binding.photosItem.subtitle = it()
		}
		// A failed step shows its error but the chain carries on to contacts regardless.
		photosViewModel.cleanStatus.observe(viewLifecycleOwner) {
			it.exceptionOrNull()?.let { t -> showCleanerError(t) }
			contactsViewModel.autoClean(requireContext())
		}

		contactsViewModel.status.observe(viewLifecycleOwner) {
			binding.contactsItem.subtitle = it()
		}
		contactsViewModel.cleanStatus.observe(viewLifecycleOwner) {
			it.exceptionOrNull()?.let { t -> showCleanerError(t) }
			// Flattens the videos result groups into one list for deletion; that result must be
			// set, or the assertion throws.
			autoCleanMediaItems(videosViewModel, videosViewModel.result.value!!.flatten())
		}

		videosViewModel.status.observe(viewLifecycleOwner) {
			binding.videosItem.subtitle = it()
		}
		videosViewModel.cleanStatus.observe(viewLifecycleOwner) {
			it.exceptionOrNull()?.let { t -> showCleanerError(t) }

			// Counts events across all result groups; for example, groups of 2 and 3 events give 5
			// and the plural message "5 events will be removed".
			val totalItems = calendarViewModel.result.value!!.sumOf { it.size }
			// only prompt the user if there are items pending deletion
			if (totalItems > 0) {
				showPopup(requireContext()) {
					title = L.t("Delete Selected Events?")
					message = L.p("{0} event will be removed from the Calendar", "{0} events will be removed from the Calendar", totalItems, totalItems)
					cancelable = false

					// Cancel still posts success so the calendar observer runs and returns home.
					setNeutralButton(L.t("Cancel")) { _, _ ->
						calendarViewModel.cleanStatus.postValue(Result.success(Unit))
					}
					setNegativeButton(L.t("Delete")) { _, _ ->
						calendarViewModel.autoClean(requireContext())
					}
				}
			} else {
				calendarViewModel.cleanStatus.postValue(Result.success(Unit))
			}
		}

		calendarViewModel.status.observe(viewLifecycleOwner) {
			binding.calendarItem.subtitle = it()
		}
		// Last link of the chain: any error is shown, then the screen returns to home.
		calendarViewModel.cleanStatus.observe(viewLifecycleOwner) {
			it.exceptionOrNull()?.let { t -> showCleanerError(t) }

			// return home
			findNavController().popBackStack(R.id.nav_home, false)
		}

	}

	private fun showCleanerError(t: Throwable) {
		// NoPermissionException is dropped without a popup; every other error shows its localized
		// message.
		if (t !is NoPermissionException) {
			showPopup(requireContext()) {
				title = L.t("Error Cleaning Items")
				message = t.localizedMessage
				setNeutralButton(L.t("OK"), null)
				cancelable = false
			}
		}
	}

	private fun handleTileClick(id: Int) {
		when (id) {
			R.id.security_item -> {
				// The security tile navigates only when the current result has threats; the result
				// must be set here.
				if (antivirusViewModel.result.value!!.hasThreats) {
					findNavController().navigate(SmartScanCompletedFragmentDirections.actionSmartScanCompletedFragmentToNavThreatList())
				}
			}
			R.id.photos_item -> findNavController().navigate(SmartScanCompletedFragmentDirections.actionSmartScanCompletedFragmentToPhotosCleanResultsFragment())
			R.id.contacts_item -> findNavController().navigate(SmartScanCompletedFragmentDirections.actionSmartScanCompletedFragmentToContactsCleanResultsFragment())
			R.id.videos_item -> findNavController().navigate(SmartScanCompletedFragmentDirections.actionSmartScanCompletedFragmentToVideosCleanResultsFragment())
			R.id.calendar_item -> findNavController().navigate(SmartScanCompletedFragmentDirections.actionSmartScanCompletedFragmentToCalendarCleanResultsFragment())
			else -> {}
		}
	}

	/**
	 * Missing results count as zero; for example, 300 bytes of photos and no videos result give
	 * 300.
	 */
	private fun getTotalDeletableBytes(): Long {
		return (photosViewModel.result.value?.totalBytes ?: 0L) +
				(videosViewModel.result.value?.getTotalBytesMediaStoreGroup() ?: 0L)
	}

	private fun removeThreat(threat: AntiVirusResultItem.Infected) {
		pendingUninstall = threat
		val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
		intent.data = Uri.parse("package:${threat.packageInfo.packageName}")
		// EXTRA_RETURN_RESULT asks the uninstaller to report back, so threatRemoveLauncher's
		// callback fires when it closes.
		intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
		threatRemoveLauncher.launch(intent)
	}

}
