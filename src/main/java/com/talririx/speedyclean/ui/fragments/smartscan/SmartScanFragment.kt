/*
 * Runs a Smart Clean scan that goes through five activity-scoped scanners one at a time, showing
 * each one as a tile card that slides in when its turn starts. Each scanner's `result` LiveData
 * moves the scan forward through `moveToNextSection`, which keeps every stage on screen for a
 * minimum time before `moveToSection` starts the next one. The shared `isScanning` flag gates
 * progress redraws and advancing, so nothing moves before `startScan` or after `onCompleted`. A
 * weighted sum of all scanners' progress drives one gauge that never goes backwards. When every
 * scanner is done, the fragment navigates to the completion screen.
 */
package com.talririx.speedyclean.ui.fragments.smartscan

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.cleaners.ScannableViewModel
import com.talririx.speedyclean.cleaners.base.cleanerTitle
import com.talririx.speedyclean.cleaners.base.smartCleanTitle
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.databinding.FragmentScanBinding
import com.talririx.speedyclean.ui.components.CleanerTileCard
import com.talririx.speedyclean.util.safeNavigate
import com.talririx.speedyclean.util.timeIntervalSince
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.TimeUnit

class SmartScanFragment : Fragment() {

    companion object {
        val TAG = "SmartScanFragment"
    }

    private lateinit var binding: FragmentScanBinding

    private val antivirusViewModel: AntiVirusViewModel by activityViewModels()
    private val photosViewModel: PhotosViewModel by activityViewModels()
    private val contactsViewModel: ContactsViewModel by activityViewModels()
    private val videosViewModel: VideosViewModel by activityViewModels()
    private val calendarViewModel: CalendarViewModel by activityViewModels()

    /**
     * Progress from any scanner redraws the combined gauge, but only while a scan is running.
     */
    private val progressObserver = Observer<Int> {
        if (isScanning) {
            updateProgress()
        }
    }

    /**
     * Measured in seconds and multiplied by 1000 where it is used as a coroutine delay.
     */
    private val longTimeThreshold = 20L

    /**
     * The order here is the scan order, and the result observers depend on it. The list is lazy
     * because it reads `binding`, so it must not be touched before `onCreateView` has run.
     */
    private val sections: List<Pair<CleanerTileCard, ScannableViewModel<*>>> by lazy {
        listOf(
            Pair(binding.securityItem, antivirusViewModel),
            Pair(binding.photosItem, photosViewModel),
            Pair(binding.contactsItem, contactsViewModel),
            Pair(binding.videosItem, videosViewModel),
            Pair(binding.calendarItem, calendarViewModel)
        )
    }

    private var currentSection: Pair<CleanerTileCard, ScannableViewModel<*>>? = null

    private var isScanning = false
    private var stageStart = Date()

    private val areAllCompleted: Boolean
        get() = sections.all { it.second.isDone }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.blue_gradient
            )
        )

        // View models that are not busy are reset for a fresh scan. A scanner that is still
        // running keeps its state instead of being restarted.
        sections.forEach { section ->
            section.first.title = section.second.cleanerTitle
            if (!section.second.isBusy) section.second.reset()
        }

        setupObservers()

        // Start the scan on the next pass of the UI message loop
        binding.root.post {
            startScan()
        }
    }

    private fun startScan() {
        binding.scanningStatusTitle.text = L.t("Scanning")
        binding.scanStageTitle.text = L.t("Initiating Smart Clean...")
        // Every tile is hidden here so that each one appears only through `animateIn` when its
        // section becomes current.
        binding.scanProgressItems.children.forEach { it.visibility = View.GONE }
        binding.stageProgress.setProgress(0)
        isScanning = true

        // move to the first section which kicks off the view models scanning
        setCurrentSection(sections.first())
    }

    // region Observers
    private fun setupObservers() {
        antivirusViewModel.progress.observe(viewLifecycleOwner, progressObserver)
        antivirusViewModel.status.observe(viewLifecycleOwner) {
            binding.securityItem.subtitle = it()
        }
        // The antivirus scanner is the first section, so its result advances the scan with no
        // further checks.
        antivirusViewModel.result.observe(viewLifecycleOwner) {
            if (isScanning) {
                moveToNextSection()
            }
        }
        antivirusViewModel.threatFound.observe(viewLifecycleOwner) { threatFound ->
            activity?.window?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (threatFound) R.drawable.red_gradient else R.drawable.blue_gradient
                )
            )
        }
        antivirusViewModel.numberOfThreats.observe(viewLifecycleOwner) { threatCount ->
            binding.securityItem.setBadgeCount(threatCount)
        }

        photosViewModel.progress.observe(viewLifecycleOwner, progressObserver)
        photosViewModel.status.observe(viewLifecycleOwner) { binding.photosItem.subtitle = it() }
        photosViewModel.result.observe(viewLifecycleOwner) { results ->
            if (isScanning) {
                Log.d(TAG, "Photos view model has reported completion with $results")
                // The result only advances the scan once every earlier section is done. This keeps
                // the sections in order even if this scanner reports before the scanner ahead of
                // it.
                if (antivirusViewModel.isDone) {
                    moveToNextSection()
                }
            }
        }

        contactsViewModel.progress.observe(viewLifecycleOwner, progressObserver)
        contactsViewModel.status.observe(viewLifecycleOwner) {
            binding.contactsItem.subtitle = it()
        }
        contactsViewModel.result.observe(viewLifecycleOwner) {
            if (isScanning) {
                Log.d(TAG, "Contacts view model has reported completion with $it")
                if (antivirusViewModel.isDone && photosViewModel.isDone) {
                    moveToNextSection()
                }
            }
        }

        videosViewModel.progress.observe(viewLifecycleOwner, progressObserver)
        videosViewModel.status.observe(viewLifecycleOwner) {
            binding.videosItem.subtitle = it()
        }
        videosViewModel.result.observe(viewLifecycleOwner) {
            if (isScanning) {
                Log.d(TAG, "Videos view model has reported completion with $it")
                if (antivirusViewModel.isDone && photosViewModel.isDone && contactsViewModel.isDone) {
                    moveToNextSection()
                }
            }
        }

        calendarViewModel.progress.observe(viewLifecycleOwner, progressObserver)
        calendarViewModel.status.observe(viewLifecycleOwner) {
            binding.calendarItem.subtitle = it()
        }
        calendarViewModel.result.observe(viewLifecycleOwner) {
            if (isScanning) {
                Log.d(TAG, "Calendar view model has reported completion with $it")
                if (antivirusViewModel.isDone && photosViewModel.isDone && contactsViewModel.isDone && videosViewModel.isDone) {
                    moveToNextSection()
                }
            }
        }
    }

    /**
     * Stops the previous card's loading state, then starts the new section's scan, title,
     * animation and progress. Passing null only ends the current section.
     */
    private fun setCurrentSection(section: Pair<CleanerTileCard, ScannableViewModel<*>>?) {
        currentSection?.let {
            it.first.setLoading(false)
        }
        currentSection = section
        section?.let { (card, scanner) ->
            scanner.scan(requireContext())
            binding.scanStageTitle.text = scanner.smartCleanTitle
            card.setLoading(true)
            animateIn(card)
            updateProgress()
            // After 20 seconds, this shows the long-running text of whichever section is current
            // at that moment. That may be a later section than the one that started the timer, or
            // no section at all.
            lifecycleScope.launch {
                delay(longTimeThreshold * 1000)
                currentSection?.second?.longRunningText?.let {
                    binding.scanStageTitle.text = it
                }
            }
        }
    }

    private fun animateIn(view: View) {
        // The card starts one container width to the right and fully transparent, then slides to
        // its own position while fading in over 300 ms.
        val container = view.parent as ViewGroup
        view.translationX = container.width.toFloat()
        view.alpha = 0F
        view.visibility = View.VISIBLE
        view.animate()
            .translationX(0F)
            .setDuration(300)
            .alpha(1F)
            .start()
    }

    private fun moveToNextSection() {
        // The time on a section is measured from `stageStart`, which `moveToSection` resets after
        // every switch. For example, a section that finished after 400 ms waits another 600 ms
        // before the next section starts.
        val currentSectionIndex = sections.indexOf(currentSection)
        val timeOnSection = Date().timeIntervalSince(stageStart, TimeUnit.MILLISECONDS)
        if (currentSectionIndex < sections.lastIndex) {
            // Keep each section on screen for at least 1s
            val delayNeeded = 1000 - timeOnSection
            if (delayNeeded > 0) {
                lifecycleScope.launch {
                    delay(delayNeeded)
                    moveToSection(currentSectionIndex)
                }
            } else {
                moveToSection(currentSectionIndex)
            }
        } else {
            // Keep the last section on screen for at least 500ms
            // before completing the scan
            val nudgeNeeded = 500 - timeOnSection
            if (nudgeNeeded > 0) {
                lifecycleScope.launch {
                    delay(nudgeNeeded)
                    moveToSection(currentSectionIndex)
                }
            } else {
                moveToSection(currentSectionIndex)
            }
        }
    }

    /**
     * The argument is the index of the section that just finished, not of the one to show. A last
     * index completes the scan, and any smaller index starts the section after it.
     */
    private fun moveToSection(currentSectionIndex: Int) {
        if (currentSectionIndex < sections.lastIndex) {
            setCurrentSection(sections[currentSectionIndex + 1])
        } else {
            setCurrentSection(null)
            onCompleted()
        }
        stageStart = Date()
    }

    private fun onCompleted() {
        // Clearing the flag stops later progress and result updates from moving the scan.
        isScanning = false
        val navController = findNavController()
        // The destination check means navigation only happens while this fragment is showing. This
        // prevents a second navigation when both `onResume` and a delayed advance reach this
        // method.
        if (navController.currentDestination?.id == R.id.smartScanFragment) {
            val action = SmartScanFragmentDirections.actionSmartScanFragmentToSmartScanCompletedFragment()
            navController.safeNavigate(action)
        }
    }
    // endregion

    private fun updateProgress() {
        // Integer weighted average of all scanners' progress, with a missing value counted as 0.
        // For example, with weights 3, 1, 1, 1, 1 and only the first scanner at 100, the result is
        // 300 / 7 = 42, truncated.
        val totalWeighting = sections.fold(0) { acc, i -> acc + i.second.progressWeighting }
        val weightedProgressSum = sections.fold(0) { acc, i ->
            val progress = i.second.progress.value ?: 0
            acc + (progress * i.second.progressWeighting)
        }
        val currentProgress = weightedProgressSum / totalWeighting
        if (currentProgress < binding.stageProgress.gauge.progress) {
            // Never move the gauge backwards
            return
        }
        binding.stageProgress.setProgress(currentProgress)
    }

    override fun onResume() {
        super.onResume()

        // If every scanner already reports done when the fragment resumes, the scan completes
        // straight away without waiting for another result.
        if (areAllCompleted) {
            onCompleted()
        }
    }

}
