/*
 * Runs the home dashboard: four cleaner tiles, a security tile, a speed tile and a settings
 * button. Each cleaner lives in an activity-scoped view model, and its scan starts here unless
 * that model is already busy or done. Observers bound to the view lifecycle copy each model's
 * status and stage LiveData into tile subtitles and loading spinners. A cleaner tile press either
 * opens that cleaner's results or stores the model in tempPermModel and requests its permissions;
 * the permission callback then scans it or offers the app's Settings page. The security model's
 * threatFound value adds or removes a pager page, toggles swiping and the indicator, and sets the
 * window background.
 */
package com.talririx.speedyclean.ui.fragments.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.R
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.antivirus.hasThreats
import com.talririx.speedyclean.antivirus.infectedCount
import com.talririx.speedyclean.cleaners.ScannableViewModel
import com.talririx.speedyclean.cleaners.base.cleanerTitle
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.databinding.FragmentDashboardBinding
import com.talririx.speedyclean.ui.components.BottomBar
import com.talririx.speedyclean.ui.components.generateSCurve
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.HomeFragmentDirections
import com.talririx.speedyclean.util.findBottomBar
import com.talririx.speedyclean.util.hasPermissions
import com.talririx.speedyclean.util.safeNavigate

/**
 * The fragment registers itself on viewLifecycleOwner in onViewCreated, so the onResume(owner)
 * callback below follows the view lifecycle, not the Fragment's own onResume.
 */
class DashboardFragment : Fragment(), DefaultLifecycleObserver {

    /**
     * Assigned in onCreateView and used by observers that are bound to viewLifecycleOwner, so it
     * is only touched while a view exists.
     */
    private lateinit var binding: FragmentDashboardBinding
    /**
     * Holds the cleaner whose permissions were last requested, for use by the launcher callback
     * and the denied-help popup. It is null before any request and after a fragment is recreated.
     */
    private var tempPermModel: ScannableViewModel<*>? = null

    /**
     * These are shared with the activity, so scan state and results outlive this fragment's view
     * and are reached by the results screens too.
     */
    private val photosViewModel: PhotosViewModel by activityViewModels()
    private val contactsViewModel: ContactsViewModel by activityViewModels()
    private val videosViewModel: VideosViewModel by activityViewModels()
    private val calendarViewModel: CalendarViewModel by activityViewModels()
    private val securityScanViewModel: AntiVirusViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(this)

        binding.contentContainer.generateSCurve()

        // Each title's text is looked up by the view's id rather than set from a layout string.
        arrayOf(binding.securityTitle, binding.cleanTitle, binding.speedTitle, binding.runSpeedTestTitle).forEach {
            it.text = DashboardHelper.getTitleText(it.id)
        }

        val ctx = requireContext()

        // --- Photos Tile ---
        binding.photosCleanTile.apply {
            title = photosViewModel.cleanerTitle
            setOnClickListenerWithUiLock { handleTilePress(this.id) }
            // This guard stops a fresh scan each time the view is rebuilt, for example when
            // returning from a results screen.
            if (!photosViewModel.isBusyOrDone) photosViewModel.scan(ctx)
        }

        // --- Contacts Tile ---
        binding.contactsCleanTile.apply {
            title = contactsViewModel.cleanerTitle
            setOnClickListenerWithUiLock { handleTilePress(this.id) }
            if (!contactsViewModel.isBusyOrDone) contactsViewModel.scan(ctx)
        }

        // --- Videos Tile ---
        binding.videosCleanTile.apply {
            title = videosViewModel.cleanerTitle
            setOnClickListenerWithUiLock { handleTilePress(this.id) }
            if (!videosViewModel.isBusyOrDone) videosViewModel.scan(ctx)
        }

        // --- Calendar Tile ---
        binding.calendarCleanTile.apply {
            title = calendarViewModel.cleanerTitle
            setOnClickListenerWithUiLock { handleTilePress(this.id) }

            if (!calendarViewModel.isBusyOrDone) {
                calendarViewModel.scan(ctx)
            }
        }

        binding.speedTile.setOnClickListenerWithUiLock {
            findBottomBar().selectItem(BottomBar.BarItem.SPEED_TEST, true)
        }

        binding.settingsButton.setOnClickListenerWithUiLock {
            val action = HomeFragmentDirections.actionNavHomeToSettingsFragment()
            findNavController().safeNavigate(action)
        }

        // --- Security Tile ---
        binding.securityTile.setTitle(securityScanViewModel.cleanerTitle)
        // The press does nothing unless the scan is done and its result reports threats.
        binding.securityTile.setOnClickListenerWithUiLock {
            // Navigate to threats if they exist, otherwise do nothing
            if (
                securityScanViewModel.isDone &&
                securityScanViewModel.result.value!!.hasThreats
            ) {
                findNavController().safeNavigate(
                    HomeFragmentDirections.actionNavHomeToNavThreatList())
            }
        }
        // This is the starting value only, with a null threatFound treated as false. The
        // threatFound observer keeps it current afterwards.
        binding.dashboardPager.isUserInputEnabled = securityScanViewModel.threatFound.value ?: false


        // Observers and the pager adapter are installed before the security scan may start. The
        // threatFound observer casts that adapter. The scan is skipped while one is running or
        // once a result exists, so a rebuilt view reuses the earlier result.
        setupObservers()

        if (!securityScanViewModel.isBusy && !securityScanViewModel.result.hasValue()) {
            securityScanViewModel.scan(requireContext())
        }
    }

    private fun setupObservers() {
        // The indicator stays hidden until a threat page makes the pager have more than one page.
        binding.pageIndicator.visibility = View.INVISIBLE
        // Each new view gets a fresh adapter that holds only the summary page.
        binding.dashboardPager.adapter = DashboardPagerAdapter()
        binding.dashboardPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.pageIndicator.setSelected(position)
                // The background depends on the selected page and on whether threats exist. A null
                // threatFound counts as no threats.
                activity?.window?.setBackgroundDrawable(
                    DashboardHelper.getBackgroundForAdapterPos(
                        requireContext(), position, securityScanViewModel.threatFound.value
                            ?: false
                    )
                )
            }
        })

        setupSecurityScanObservers()

        // --- Photos Status/Stage ---
        photosViewModel.status.observe(viewLifecycleOwner) { binding.photosCleanTile.subtitle = it() }
        // The stage value itself is ignored. Any stage change just triggers a reread of isBusy for
        // the spinner; the same pattern is used for every tile.
        photosViewModel.stage.observe(viewLifecycleOwner) {
            binding.photosCleanTile.setLoading(photosViewModel.isBusy)
        }

        // --- Contacts Status/Stage ---
        contactsViewModel.status.observe(viewLifecycleOwner) { binding.contactsCleanTile.subtitle = it() }
        contactsViewModel.stage.observe(viewLifecycleOwner) {
            binding.contactsCleanTile.setLoading(contactsViewModel.isBusy)
        }

        // --- Videos Status/Stage ---
        videosViewModel.status.observe(viewLifecycleOwner) { binding.videosCleanTile.subtitle = it() }
        videosViewModel.stage.observe(viewLifecycleOwner) {
            binding.videosCleanTile.setLoading(videosViewModel.isBusy)
        }

        // --- Calendar Status/Stage ---
        calendarViewModel.status.observe(viewLifecycleOwner) { binding.calendarCleanTile.subtitle = it() }
        calendarViewModel.stage.observe(viewLifecycleOwner) {
            binding.calendarCleanTile.setLoading(calendarViewModel.isBusy)
        }
    }

    /**
     * A cleaner is rescanned only when it is stalled, all of its permissions are now held, and no
     * scan is running. This covers permissions granted in system Settings, or a grant that arrived
     * after recreation when tempPermModel was lost.
     */
    override fun onResume(owner: LifecycleOwner) {
        val ctx = requireContext()
        // Resume updates for Photos
        if (photosViewModel.isStalled && ctx.hasPermissions(photosViewModel.permissions) && !photosViewModel.isBusy) {
            photosViewModel.scan(ctx)
        }
        // Resume updates for Contacts
        if (contactsViewModel.isStalled && ctx.hasPermissions(contactsViewModel.permissions) && !contactsViewModel.isBusy) {
            contactsViewModel.scan(ctx)
        }
        // Resume updates for Videos
        if (videosViewModel.isStalled && ctx.hasPermissions(videosViewModel.permissions) && !videosViewModel.isBusy) {
            videosViewModel.scan(ctx)
        }
        // Resume updates for Calendar
        if (calendarViewModel.isStalled && ctx.hasPermissions(calendarViewModel.permissions) && !calendarViewModel.isBusy) {
            calendarViewModel.scan(ctx)
        }
    }

    /**
     * This is created as a property initializer because the Activity Result API requires
     * registration before the fragment reaches STARTED.
     */
    private val permissionRequestLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { perms ->
        // An interrupted request answers with no permissions at all, and nothing is to be done.
        val (firstPerm, isGranted) = perms.entries.firstOrNull() ?: return@registerForActivityResult
        // Only the first entry of the result map decides between scanning and the denied path.
        if (isGranted) {
            // A recreated fragment has no pending model; onResume then scans the stalled cleaner.
            tempPermModel?.scan(requireContext())
            tempPermModel = null
        } else {
            // After a denial, a false rationale flag means the system will not show the prompt
            // again. The user is then pointed to the app's Settings page instead.
            if (!shouldShowRequestPermissionRationale(firstPerm)) showPermissionDeniedHelp()
        }
    }

    /**
     * With no pending model there is no cleaner title to name, so no popup is shown.
     */
    private fun showPermissionDeniedHelp() {
        if (tempPermModel == null) return
        val ctx = requireContext()
        ctx.showPopup {
            setTitle(L.t("Access Denied"))
            setMessage(L.t("Please allow {0} permission in Settings", tempPermModel!!.cleanerTitle))
            setCanceledOnTouchOutside(true)
            setNegativeButton(L.t("Go to Settings")) { _, _ ->
                try {
                    // Opens this package's app details page in system Settings, where the user can
                    // grant the permission by hand.
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setData(
                                Uri.fromParts(
                                    "package",
                                    requireActivity().packageName, null
                                )
                            )
                    )
                } catch (e: Exception) {
                    // If any exception is thrown while starting Settings, the user is told to open
                    // the app settings manually, naming the app by its app_name string.
                    requireContext().showPopup {
                        setTitle(L.t("Error"))
                        setMessage(L.t("Could not open Settings app\n\nPlease manually go to {0} app settings and enable this permission", getString(R.string.app_name)))
                        setPositiveButton(L.t("OK"), null)
                    }
                }
            }
            // Cancel only closes the popup, and tempPermModel keeps its value.
            setNeutralButton(L.t("Cancel"), null)
        }
    }

    private fun handleTilePress(tileId: Int) {
        val navController = findNavController()
        // Presses are ignored once navigation has left nav_home. Otherwise a quick second tap
        // would try a home-only action from another destination.
        if (navController.currentDestination?.id != R.id.nav_home) return
        val ctx = requireContext()

        // Every branch follows one pattern: with permissions held, it navigates only when a result
        // exists and no scan runs; without them, it remembers the model and requests its
        // permissions.
        when (tileId) {
            R.id.photos_clean_tile -> {
                if (ctx.hasPermissions(photosViewModel.permissions)) {
                    // Only navigate if we have results ready to show
                    if (!photosViewModel.isBusy && photosViewModel.result.value != null) {
                        navController.navigate(HomeFragmentDirections.actionNavHomeToPhotosCleanResultsFragment())
                    }
                } else {
                    tempPermModel = photosViewModel
                    // The launcher takes an array, so the model's permissions are converted here.
                    permissionRequestLauncher.launch(photosViewModel.permissions.toTypedArray())
                }
            }
            R.id.contacts_clean_tile -> {
                if (ctx.hasPermissions(contactsViewModel.permissions)) {
                    if (!contactsViewModel.isBusy && contactsViewModel.result.value != null) {
                        navController.navigate(HomeFragmentDirections.actionNavHomeToContactsCleanResultsFragment())
                    }
                } else {
                    tempPermModel = contactsViewModel
                    permissionRequestLauncher.launch(contactsViewModel.permissions.toTypedArray())
                }
            }
            R.id.videos_clean_tile -> {
                if (ctx.hasPermissions(videosViewModel.permissions)) {
                    if (!videosViewModel.isBusy && videosViewModel.result.value != null) {
                        navController.navigate(HomeFragmentDirections.actionNavHomeToVideosCleanResultsFragment())
                    }
                } else {
                    tempPermModel = videosViewModel
                    permissionRequestLauncher.launch(videosViewModel.permissions.toTypedArray())
                }
            }
            R.id.calendar_clean_tile -> {
                if (ctx.hasPermissions(calendarViewModel.permissions)) {
                    if (!calendarViewModel.isBusy && calendarViewModel.result.value != null) {
                        navController.navigate(HomeFragmentDirections.actionNavHomeToCalendarCleanResultsFragment())
                    }
                } else {
                    tempPermModel = calendarViewModel
                    permissionRequestLauncher.launch(calendarViewModel.permissions.toTypedArray())
                }
            }
        }
    }

    private fun setupSecurityScanObservers() {
        securityScanViewModel.threatFound.observe(viewLifecycleOwner) { foundThreat ->
            // Adapter modification
            (binding.dashboardPager.adapter as? DashboardPagerAdapter)?.let {
                when  {
                    // A count of 1 or less means only the summary page is present. The threat page
                    // is added at that point, and repeated true values do not add a duplicate.
                    foundThreat && it.itemCount <= 1 -> it.addThreatsFragment()
                    // A count above 1 means the threat page exists. It is removed when threats
                    // clear.
                    !foundThreat && it.itemCount > 1 -> it.removeThreatsFragment()
                }
                // Update background
                activity?.window?.setBackgroundDrawable(
                    DashboardHelper.getBackgroundForAdapterPos(
                        requireContext(),
                        0,
                        foundThreat
                    )
                )
            }
            // Swiping is allowed only when there are two pages to move between.
            binding.dashboardPager.isUserInputEnabled = foundThreat
            binding.pageIndicator.visibility = if (!foundThreat) View.INVISIBLE else View.VISIBLE
        }

        // Any arrival of a result ends the tile's spinner. The badge is updated and the disclosure
        // arrow shown only when infectedCount is above zero; otherwise the arrow is hidden.
        securityScanViewModel.result.observe(viewLifecycleOwner) {
            binding.securityTile.setLoading(false)
            if (it.infectedCount > 0) {
                binding.securityTile.setBadgeCount(it.infectedCount)
                binding.securityTile.toggleDisclosure(true)
            } else binding.securityTile.toggleDisclosure(false)
        }

        // This sets the same badge as the result observer, so the value from whichever one fires
        // last is what shows.
        securityScanViewModel.numberOfThreats.observe(viewLifecycleOwner) {
            binding.securityTile.setBadgeCount(it)
        }

        securityScanViewModel.status.observe(viewLifecycleOwner) {
            binding.securityTile.setSubtitle(it())
        }

        securityScanViewModel.stage.observe(viewLifecycleOwner) {
            binding.securityTile.setLoading(securityScanViewModel.isBusy)
        }
    }

    /**
     * The adapter keeps live fragment instances in a list. Item ids come from their hash codes,
     * and containsItem matches those ids, so FragmentStateAdapter can tell which page was dropped
     * when the list changes.
     */
    inner class DashboardPagerAdapter : FragmentStateAdapter(this@DashboardFragment) {
        val fragments = mutableListOf<Fragment>(DashboardHeaderSummaryFragment())
        fun addThreatsFragment() {
            // The threat page goes in front, so the list becomes [threat count, summary].
            fragments.add(0, DashboardHeaderThreatCountFragment())
            notifyDataSetChanged()
        }
        fun removeThreatsFragment() {
            // This removes index 0, the threat page. The observer calls it only when more than one
            // page exists.
            fragments.removeFirst()
            notifyDataSetChanged()
        }
        override fun getItemCount() = fragments.size
        /**
         * The id stays stable for a page even as its position changes between 0 and 1.
         */
        override fun getItemId(position: Int) = fragments[position].hashCode().toLong()
        override fun containsItem(itemId: Long) = fragments.any { it.hashCode().toLong() == itemId }
        /**
         * Returns the stored instance, not a new fragment, so each id maps to one object.
         */
        override fun createFragment(position: Int) = fragments[position]
    }
}
