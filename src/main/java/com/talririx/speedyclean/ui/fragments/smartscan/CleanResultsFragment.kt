/*
 * Shows a scan summary with one tile per cleaning section and a gauge that follows the combined
 * progress of the activity-scoped view models, then the total deletable size once every section is
 * done. onViewCreated gets the shared view models, labels the tiles and registers LiveData
 * observers that redraw the gauge, tile subtitles and spinners, then picks the completed or
 * in-progress state. Tapping a tile either requests that section's permissions, remembering the
 * section in tempPermModel for the launcher callback, or opens the section's result screen once it
 * has a result. On each resume of the view, sections that are stalled, not busy and now hold their
 * permissions are scanned again.
 */
package com.talririx.speedyclean.ui.fragments.smartscan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.CleanableViewModel
import com.talririx.speedyclean.cleaners.ScannableViewModel
import com.talririx.speedyclean.cleaners.base.cleanerTitle
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.getTotalBytesMediaStoreGroup
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.databinding.FragmentScanResultsBinding
import com.talririx.speedyclean.ui.components.BottomBar
import com.talririx.speedyclean.ui.components.generateSCurve
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.HomeFragmentDirections
import com.talririx.speedyclean.util.findBottomBar
import com.talririx.speedyclean.util.formatBytesAlt
import com.talririx.speedyclean.util.hasPermissions
import com.talririx.speedyclean.util.safeNavigate

/**
 * Added as an observer of its own view lifecycle, so onResume(owner) below is the
 * DefaultLifecycleObserver callback, not Fragment.onResume(), and fires only while a view exists.
 */
class CleanResultsFragment : Fragment(), DefaultLifecycleObserver {
    /**
     * Section whose permission request is in flight; requestPermission sets it, and the launcher
     * callback and the denied popup read it.
     */
    private var tempPermModel : ScannableViewModel<*>? = null

    /**
     * Lazy so the list is built on first use in onViewCreated, after the lateinit models are
     * assigned; reading it earlier would throw UninitializedPropertyAccessException.
     */
    private val sections : List<CleanableViewModel<*>> by lazy { listOf(
        photosViewModel,
        contactsViewModel,
        videosViewModel,
        calendarViewModel,
        //add new sections below this line
    ) }

    private lateinit var binding: FragmentScanResultsBinding
    /**
     * Taken from the activity's ViewModelProvider, so the same instances outlive this view and are
     * shared with the section result screens.
     */
    private lateinit var photosViewModel: PhotosViewModel
    private lateinit var contactsViewModel: ContactsViewModel
    private lateinit var videosViewModel: VideosViewModel
    private lateinit var calendarViewModel: CalendarViewModel

    /**
     * Registered in a property initializer, before the fragment is created, as the Activity Result
     * API requires.
     */
    private val permissionRequestLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        // An interrupted request answers with no permissions at all, and nothing is to be done.
        val firstEntry = result.entries.firstOrNull() ?: return@registerForActivityResult
        // Only the first entry of the result is read, so for a section asking several permissions
        // the outcome follows whichever comes first in the map.
        val permission = firstEntry.key
        val isGranted = firstEntry.value
        if (isGranted) {
            // Cleared only on grant; after a denial the model is kept so showPermissionDeniedHelp
            // can name the section. A recreated fragment has none; onResume then scans the
            // stalled section.
            tempPermModel?.scan(requireContext())
            tempPermModel = null
        }
        else if (!shouldShowRequestPermissionRationale(permission))
            showPermissionDeniedHelp()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentScanResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize ViewModel
        photosViewModel = ViewModelProvider(requireActivity())[PhotosViewModel::class.java]
        contactsViewModel = ViewModelProvider(requireActivity())[ContactsViewModel::class.java]
        videosViewModel = ViewModelProvider(requireActivity())[VideosViewModel::class.java]
        calendarViewModel = ViewModelProvider(requireActivity())[CalendarViewModel::class.java]

        // IMPORTANT: Fragment is a LifecycleObserver by implementing DefaultLifecycleObserver
        viewLifecycleOwner.lifecycle.addObserver(this)

        // Set gradient background
        val window = requireActivity().window
        // Set on the whole activity window, not just this fragment's view.
        window.setBackgroundDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.blue_gradient))

        // Initialize S-Curve
        binding.contentContainer.generateSCurve()

        //Setup header
        binding.settingsButton.setOnClickListenerWithUiLock {
            // Directions come from the home graph because this fragment sits inside the home
            // destination, which handleTileClick also checks.
            findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToSettingsFragment())
        }
        binding.backButton.setOnClickListenerWithUiLock {
            // Back switches the bottom bar to home instead of popping the navigation stack.
            findBottomBar().selectItem(BottomBar.BarItem.HOME, true)
        }

        // Setup initial state
        binding.cleanTitle.text = L.t("Clean")
        // Placeholder only; both branches below clear the title again.
        binding.progressGauge.setTitle("0 B")
        listOf(
            binding.photosCleanTile to photosViewModel,
            binding.contactsCleanTile to contactsViewModel,
            binding.videosCleanTile to videosViewModel,
            binding.calendarCleanTile to calendarViewModel,
            //add new section tiles below this line
        ).forEach { (tile, vm) ->
            tile.title = vm.cleanerTitle
            // The view id is what handleTileClick dispatches on, so each tile's id must match one
            // of its cases.
            tile.setOnClickListener {
                handleTileClick(tile.id)
            }
            // Every tile starts spinning; the stage observers registered next replace this with
            // each model's isBusy once LiveData delivers its current value.
            tile.setLoading(true)
        }

        setupObservers()

        // once every section has a result, show the completed state, otherwise show the current progress
        if (sections.all { it.result.value != null })
            showCompletedState()
        else {
            updateProgress()
            binding.progressGauge.setTitle("")
        }
    }

    private fun setupObservers() {
        //whenever section progress changes
        photosViewModel.progress.observe(viewLifecycleOwner) {
            // Any section's progress change recomputes the whole weighted gauge, not just that
            // section.
            updateProgress()
        }
        photosViewModel.status.observe(viewLifecycleOwner) {
            // The status value is a function, called here to produce the subtitle text at delivery
            // time.
            binding.photosCleanTile.subtitle = it()
        }
        photosViewModel.stage.observe(viewLifecycleOwner) {
            // The stage value itself is ignored; it only triggers a fresh read of isBusy.
            binding.photosCleanTile.setLoading(photosViewModel.isBusy)
        }

        contactsViewModel.progress.observe(viewLifecycleOwner) {
            updateProgress()
        }
        contactsViewModel.status.observe(viewLifecycleOwner) {
            binding.contactsCleanTile.subtitle = it()
        }
        contactsViewModel.stage.observe(viewLifecycleOwner) {
            binding.contactsCleanTile.setLoading(contactsViewModel.isBusy)
        }

        videosViewModel.progress.observe(viewLifecycleOwner) {
            updateProgress()
        }
        videosViewModel.status.observe(viewLifecycleOwner) {
            binding.videosCleanTile.subtitle = it()
        }
        videosViewModel.stage.observe(viewLifecycleOwner) {
            binding.videosCleanTile.setLoading(videosViewModel.isBusy)
        }

        calendarViewModel.progress.observe(viewLifecycleOwner) {
            updateProgress()
        }
        calendarViewModel.status.observe(viewLifecycleOwner) {
            binding.calendarCleanTile.subtitle = it()
        }
        calendarViewModel.stage.observe(viewLifecycleOwner) {
            binding.calendarCleanTile.setLoading(calendarViewModel.isBusy)
        }

        //add other sections below this line
    }

    /**
     * Shows the finished scan state with the total deletable size.
     */
    private fun showCompletedState() {
        // False here means no animation.
        binding.progressGauge.setProgress(100, false)
        binding.progressGauge.setTitle("")
        //display size text to clean
        binding.completeStateTitle.text = L.t("Deletable\nItems")
        binding.completeStateTitle.visibility = View.VISIBLE
        // The size comes back as separate number and unit strings so the gauge span can style them
        // differently.
        val (sizeToScanStr, measurementToScanStr) = getTotalDeletableBytes().formatBytesAlt(0)
        binding.progressGauge.setProgressText(
            binding.progressGauge.createProgressSpan(sizeToScanStr, measurementToScanStr)
        )
    }

    /**
     * Updates the gauge from the weighted progress of all sections.
     */
    private fun updateProgress() {
        // A null progress value never equals 100, so a section that has not reported keeps the
        // gauge in progress mode.
        if (sections.all { it.progress.value == 100 })
            showCompletedState()
        else {
            val totalWeighting = sections.fold(0){ acc, section ->
                acc + section.progressWeighting
            }
            val weightedProgressSum = sections.fold(0){ acc, section ->
                acc + (section.progress.value ?: 0)*section.progressWeighting
            }
            // Integer division of the weighted sum; e.g. weights 3,1,3,1 and progress 100,50,0,0
            // give (300+50)/8 = 43. Weightings summing to zero would throw ArithmeticException.
            val progress = weightedProgressSum/totalWeighting
            binding.progressGauge.setProgress(progress)
        }
    }

    /**
     * @return total size in bytes to be deleted by the cleaner currently.
     */
    private fun getTotalDeletableBytes() : Long {
        // Only photos and videos add bytes; contacts and calendar do not count, and a section
        // without a result adds 0.
        return (photosViewModel.result.value?.totalBytes ?: 0L) + (videosViewModel.result.value?.getTotalBytesMediaStoreGroup() ?: 0L)
        //add other section results below this line
    }

    override fun onResume(owner: LifecycleOwner) {
        val ctx = requireContext()
        // Each check rescans only a stalled section that now holds its permissions, e.g. after the
        // user grants them in settings, and skips one already busy so two scans do not overlap.
        if (photosViewModel.isStalled && ctx.hasPermissions(photosViewModel.permissions) && !photosViewModel.isBusy)
            photosViewModel.scan(ctx)
        if (contactsViewModel.isStalled && ctx.hasPermissions(contactsViewModel.permissions) && !contactsViewModel.isBusy)
            contactsViewModel.scan(ctx)
        if (videosViewModel.isStalled && ctx.hasPermissions(videosViewModel.permissions) && !videosViewModel.isBusy)
            videosViewModel.scan(ctx)
        if (calendarViewModel.isStalled && ctx.hasPermissions(calendarViewModel.permissions) && !calendarViewModel.isBusy)
            calendarViewModel.scan(ctx)
        //add other sections below this line
    }

    //region Permission management
    /**
     * Show permission denied pop up, allowing user to go to the app's settings or cancel.
     */
    private fun showPermissionDeniedHelp() {
        // Nothing to name when no section is remembered, for example after the fragment was
        // recreated.
        if (tempPermModel == null) return
        requireContext().showPopup {
            setTitle(L.t("Access Denied"))
            setMessage(L.t("Please allow {0} permission in Settings", tempPermModel!!.cleanerTitle))
            setCanceledOnTouchOutside(true)
            // Opens this package's app details page; NEW_TASK starts it outside this activity's
            // task.
            setNegativeButton(L.t("Go to Settings")) { _, _ ->
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.fromParts("package", requireActivity().packageName, null)
                    }
                    startActivity(intent)
                } catch (_: Exception) { requireContext().showPopup {
                    setTitle(L.t("Error"))
                    setMessage(L.t("Could not open Settings app\n\nPlease manually go to {0} app settings and enable this permission", getString(R.string.app_name)))
                    setPositiveButton(L.t("OK"), null)
                } }
            }
            setNeutralButton(L.t("Cancel"), null)
        }
    }

    private fun handleTileClick(id: Int) {
        val controller = findNavController()
        // Taps are ignored unless the current destination is the home screen, so the Home
        // directions below always start from the right place.
        when (controller.currentDestination?.id) {
            R.id.nav_home -> { // Expected source fragment
                val ctx = requireContext()
                when (id) {
                    R.id.photos_clean_tile ->
                        if (!ctx.hasPermissions(photosViewModel.permissions))
                            requestPermission(photosViewModel)
                        else {
                            if (photosViewModel.isBusy) return
                            // The elvis return leaves handleTileClick entirely when the section
                            // has no result yet.
                            photosViewModel.result.value ?: return //nothing to show yet
                            controller.navigate(HomeFragmentDirections.actionNavHomeToPhotosCleanResultsFragment())
                        }
                    R.id.contacts_clean_tile ->
                        if (!ctx.hasPermissions(contactsViewModel.permissions))
                            requestPermission(contactsViewModel)
                        else {
                            if (contactsViewModel.isBusy) return
                            contactsViewModel.result.value ?: return //nothing to show yet
                            controller.navigate(HomeFragmentDirections.actionNavHomeToContactsCleanResultsFragment())
                        }
                    R.id.videos_clean_tile ->
                        if (!ctx.hasPermissions(videosViewModel.permissions))
                            requestPermission(videosViewModel)
                        else {
                            if (videosViewModel.isBusy) return
                            videosViewModel.result.value ?: return //nothing to show yet
                            controller.navigate(HomeFragmentDirections.actionNavHomeToVideosCleanResultsFragment())
                        }
                    R.id.calendar_clean_tile ->
                        if (!ctx.hasPermissions(calendarViewModel.permissions))
                            requestPermission(calendarViewModel)
                        else {
                            if (calendarViewModel.isBusy) return
                            calendarViewModel.result.value ?: return //nothing to show yet
                            controller.navigate(HomeFragmentDirections.actionNavHomeToCalendarCleanResultsFragment())
                        }
                    //add other sections below this line
                }
            }
        }
    }

    private fun requestPermission(vm: CleanableViewModel<*>) {
        tempPermModel = vm
        // The answer arrives in the launcher callback above, which reads tempPermModel set just
        // before.
        permissionRequestLauncher.launch(vm.permissions.toTypedArray())
    }
    //endregion
}
