/*
 * Runs a two-phase network speed test screen, download then upload, by observing the LiveData of
 * two fragment-scoped view models and reshaping the layout for each phase. A tap on the action
 * button passes a paid check and a network check, and then calls startTest, which starts the
 * download view model. The download completion observer starts the upload, and the upload
 * completion observer shows the done screen. The overallStatus setter keeps the button in step
 * with the state, while abortTest resets both view models and the layout on pause, destroy and
 * error. An activity-scoped location manager feeds the location label and asks for permission
 * first if needed.
 */
package com.talririx.speedyclean.ui.fragments.speedtest

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.R
import com.talririx.speedyclean.databinding.FragmentSpeedtestBinding
import com.talririx.speedyclean.ui.components.ArcProgressAnimation
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.HomeFragmentDirections
import com.talririx.speedyclean.ui.fragments.speedtest.tests.SpeedTestDownloadViewModel
import com.talririx.speedyclean.ui.fragments.speedtest.tests.SpeedTestUploadViewModel
import com.talririx.speedyclean.util.LocationManager
import com.talririx.speedyclean.util.TrafficUtils

class SpeedTestFragment : Fragment() {

    /**
     * Assigned in onCreateView, so anything that touches it, including the overallStatus setter,
     * must run only after the view is created.
     */
    private lateinit var binding: FragmentSpeedtestBinding
    /**
     * Scoped to the activity, so it outlives this fragment; onDestroy stops its updates for that
     * reason.
     */
    private val locationManager : LocationManager by activityViewModels()

    /**
     * Both test view models are scoped to this fragment, so their state lives only as long as it
     * does.
     */
    private val downloadViewModel: SpeedTestDownloadViewModel by viewModels()
    private val uploadViewModel: SpeedTestUploadViewModel by viewModels()

    /**
     * Every assignment relabels the button through SpeedTestHelper and shows the rocket icon only
     * in NOT_RUN and COMPLETED, the two states where a tap starts a test. The initializer does not
     * run this setter.
     */
    private var overallStatus : SpeedTestStatus = SpeedTestStatus.NOT_RUN
        set(value) {
            field = value
            binding.actionButton.text = SpeedTestHelper.getButtonText(value)
            if(value == SpeedTestStatus.NOT_RUN || value == SpeedTestStatus.COMPLETED)
                binding.actionButton.icon = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_rocket)
            else
                binding.actionButton.icon = null
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentSpeedtestBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.speedTestTitle.text = SpeedTestHelper.speedTestTitle
        binding.settingsButton.apply {
            setOnClickListener {
                findNavController().navigate(HomeFragmentDirections.actionNavHomeToSettingsFragment())
            }
        }

        // The explicit assignment runs the setter, which the property initializer does not, so the
        // button gets its first label and icon here.
        overallStatus = SpeedTestStatus.NOT_RUN
        // NOT_RUN and COMPLETED start a test, RUNNING aborts it, and any other status makes the
        // tap do nothing.
        binding.actionButton.setOnClickListener {
            when (overallStatus) {
                SpeedTestStatus.NOT_RUN, SpeedTestStatus.COMPLETED -> {
                    // The test starts only inside the callback given to checkIsPaid, and only if a
                    // network is available; otherwise a popup appears and the status stays
                    // unchanged.
                    App.instance!!.checkIsPaid(this) {
                        if (TrafficUtils.hasNetworkingAbility(requireContext()))
                            startTest()
                        else {
                            requireContext().showPopup {
                                setTitle(L.t("Test Error"))
                                setMessage(L.t("You are not connected to the internet"))
                                setPositiveButton(L.t("OK"), null)
                            }
                        }
                    }
                }

                SpeedTestStatus.RUNNING -> {
                    abortTest()
                }
                else -> {}
            }
        }

        // setupInitialScreen runs before the observers are attached, so testLocation is already
        // VISIBLE when the location observer first checks it.
        setupInitialScreen()
        startLocationUpdates()
        setupObservers()
    }

    /**
     * The location manager lives at activity scope, so its updates must be stopped here or they
     * would continue after this screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationManager.stopLocationUpdates()
        abortTest()
    }

    /**
     * Any run in progress is cancelled when the screen is paused, so coming back shows the idle
     * screen and needs a new tap.
     */
    override fun onPause() {
        super.onPause()
        abortTest()
    }

    private fun setupObservers() {
        // A null location always updates the label, but a real one is written only while the label
        // is visible. During a test the label is GONE, so updates are skipped until a later one
        // arrives.
        locationManager.currentLocation.observe(viewLifecycleOwner) {
            if (it == null) {
                binding.testLocation.text = SpeedTestHelper.getLocationText(null)
            } else
            if (binding.testLocation.visibility == View.VISIBLE)
                binding.testLocation.text = SpeedTestHelper.getLocationText(locationManager.getLocationAsCountry(requireContext()))
        }

        downloadViewModel.testProgress.observe(viewLifecycleOwner) {
            setProgress(it)
        }

        downloadViewModel.liveSpeed.observe(viewLifecycleOwner) {
            // The value is a speed-and-unit pair; the !! makes a null value throw.
            val (speedString, unit) = it!!
            binding.testProgressText.text = speedString
            binding.speedUnit.text = unit
        }

        // Download completion records the result, switches the header to Upload, fills the arc to
        // 100 and then starts the upload, which begins nowhere else.
        downloadViewModel.testComplete.observe(viewLifecycleOwner) {
            when (it) {
                null -> {}
                else -> {
                    val (speedString, unit) = it
                    binding.downloadItem.setLoading(false)
                    binding.downloadItem.setValue("$speedString $unit")

                    binding.testType.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.ic_upload_small), null, null, null)
                    binding.testType.text = L.t("Upload")
                    binding.uploadItem.setLoading(true)
                    setProgress(100)
                    uploadViewModel.runTest()
                }
            }
        }

        downloadViewModel.testError.observe(viewLifecycleOwner) {
            it?.let { showTestError(it) }
        }

        uploadViewModel.testProgress.observe(viewLifecycleOwner) {
            setProgress(it)
        }

        uploadViewModel.liveSpeed.observe(viewLifecycleOwner) {
            val (speedString, unit) = it!!
            binding.testProgressText.text = speedString
            binding.speedUnit.text = unit
        }

        // Upload completion ends the sequence; setupInitialDoneScreen sets COMPLETED, so the next
        // tap runs the test again.
        uploadViewModel.testComplete.observe(viewLifecycleOwner) {
            when (it) {
                null -> {}
                else -> {
                    val (speedString, unit) = it
                    binding.uploadItem.setLoading(false)
                    binding.uploadItem.setValue("$speedString $unit")
                    setProgress(100)
                    setupInitialDoneScreen()
                }
            }
        }

        uploadViewModel.testError.observe(viewLifecycleOwner) {
            it?.let { showTestError(it) }
        }
    }

    /**
     * Aborting first resets both view models, the status and the layout before the popup shows the
     * view model's message.
     */
    private fun showTestError(error: String) {
        abortTest()
        requireContext().showPopup {
            setTitle(L.t("Test Error"))
            setMessage(error)
            setPositiveButton("OK", null)
        }
    }

    /**
     * Animates from the arc's current progress to the new value over 150 ms; for example, at 40 a
     * call with 100 sweeps 40 to 100.
     */
    private fun setProgress(value: Int) {
        binding.testProgress.apply {
            val progressAnim = ArcProgressAnimation(
                this,
                this.progress,
                value
            )
            progressAnim.duration = 150
            startAnimation(progressAnim)
        }
    }

	/**
	 * The status becomes RUNNING before the download starts, so a tap during the test reaches the
	 * abort branch.
	 */
	private fun startTest() {
        setupInitialTestingScreen()
        overallStatus = SpeedTestStatus.RUNNING
        binding.downloadItem.setLoading(true)
        binding.testProgressText.text = "0"
        binding.testType.text = L.t("Download")
        binding.testType.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(requireContext(), R.drawable.ic_download_small), null, null, null)
        downloadViewModel.runTest()
	}

    /**
     * Both view models are aborted whichever phase is running. The running animation is cleared
     * before animating to 0, so it does not keep moving the arc.
     */
    private fun abortTest() {
        downloadViewModel.abort()
        uploadViewModel.abort()
        overallStatus = SpeedTestStatus.NOT_RUN
        binding.testProgress.clearAnimation()
        setProgress(0)
        binding.downloadItem.setLoading(false)
        binding.uploadItem.setLoading(false)
        setupInitialScreen()
    }

    /**
     * Idle layout: the title and rocket are shown, the live readout and phase label are hidden,
     * and both result rows are reset to their titles and a zero value.
     */
    private fun setupInitialScreen() {
        binding.apply {
            testDoneText.text = SpeedTestHelper.speedTestTitle
            testDoneText.visibility = View.VISIBLE
            testDoneImg.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_rocket))
            testDoneImg.visibility = View.VISIBLE
            testProgressIcon.visibility = View.GONE
            testProgressText.visibility = View.GONE
            testLocation.visibility = View.VISIBLE
            testType.visibility = View.GONE

            listOf(downloadItem, uploadItem).forEach { view ->
                view.setTitle(SpeedTestHelper.getTestTitle(view.id))
                view.setValue("00.0 Mbps")
            }
            speedUnit.text = "MBPS"
            speedUnit.visibility = View.GONE
        }
    }

    /**
     * Testing layout: it hides the idle image and location, shows the live readout and phase
     * label, and zeroes both rows before the first speed arrives.
     */
    private fun setupInitialTestingScreen() {
        binding.testDoneImg.visibility = View.GONE
        binding.testDoneText.visibility = View.GONE
        binding.speedUnit.visibility = View.VISIBLE
        binding.testProgressIcon.visibility = View.VISIBLE
        binding.testProgressText.visibility = View.VISIBLE
        binding.testLocation.visibility = View.GONE
        binding.testType.visibility = View.VISIBLE
        binding.downloadItem.setValue("00.0 Mbps")
        binding.uploadItem.setValue("00.0 Mbps")
    }

    /**
     * Done layout: it swaps in the check image and keeps both rows' final values, so the results
     * stay on screen until the next run or an abort.
     */
    private fun setupInitialDoneScreen() {
        overallStatus = SpeedTestStatus.COMPLETED
        binding.apply {
            testDoneImg.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_check_big))
            testDoneImg.visibility = View.VISIBLE
            testDoneText.text = L.t("Done")
            testDoneText.visibility = View.VISIBLE
            testLocation.visibility = View.VISIBLE
            speedUnit.visibility = View.GONE
            testType.visibility = View.GONE
            testProgressText.visibility = View.GONE
        }
    }

    // Location updates are started whatever the permission result is
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        locationManager.startLocationUpdates(requireContext())
    }

    /**
     * Coarse location permission is requested only when it is missing. Either way updates start,
     * either directly or from the launcher callback, which runs whatever the user chose.
     */
    private fun startLocationUpdates() {
        if (!locationManager.hasLocationPermission(requireContext()))
            permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
        else locationManager.startLocationUpdates(requireContext())
    }

}
