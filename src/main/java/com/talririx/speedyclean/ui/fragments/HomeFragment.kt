/*
 * Shows the selected bottom bar section in a child fragment container, except smart scan, which
 * leaves this screen through navigation. Smart scan always goes through the AV disclosure until it
 * has been agreed to, and pendingSmartScan remembers that a scan was requested before the
 * disclosure. When the view is built again on return, onViewCreated resumes that scan, or starts
 * the one-time first scan, or shows the home section.
 */
package com.talririx.speedyclean.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talririx.speedyclean.R
import com.talririx.speedyclean.databinding.FragmentHomeBinding
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.components.BottomBar
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardFragment
import com.talririx.speedyclean.ui.fragments.smartscan.CleanResultsFragment
import com.talririx.speedyclean.ui.fragments.speedtest.SpeedTestFragment
import com.talririx.speedyclean.ui.fragments.widgets.WidgetsFragment
import com.talririx.speedyclean.util.safeNavigate

/**
 * Fragment which acts as the root of the app (Represents the home screen).
 * Hosts the bottom bar and swaps the selected section into its fragment container.
 */
class HomeFragment : Fragment() {
    private lateinit var binding: FragmentHomeBinding
    /**
     * Held on the fragment, not the view, so it is still set when onViewCreated runs for the
     * rebuilt view.
     */
    private var pendingSmartScan = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bottomBar.onItemClicked = {
            val newFragment = when (it) {
                BottomBar.BarItem.HOME -> DashboardFragment()
                BottomBar.BarItem.RESULTS -> CleanResultsFragment()
                BottomBar.BarItem.SPEED_TEST -> SpeedTestFragment()
                BottomBar.BarItem.WIDGETS -> WidgetsFragment()
                BottomBar.BarItem.SMART_SCAN -> {
                    // Show the AV disclosure first if it has not been agreed to yet
                    if (!Preferences.hasAgreedToAvDisclosure) {
                        pendingSmartScan = true
                        findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToAvDisclosureFragment())
                    } else {
                        findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToSmartScanFragment())
                    }
                    // Null means no child swap, so the current section stays in the container.
                    null
                }
            }
            if (newFragment != null) {
                // Replace drops the previous section's fragment from the container.
                childFragmentManager.beginTransaction().replace(R.id.fragment_container, newFragment)
                    .commit()
            }

        }


        // Resume a smart scan pending after the disclosure, or run the first scan
        if (pendingSmartScan && Preferences.hasAgreedToAvDisclosure) {
            // Cleared before navigating, so a later rebuild of the view does not reopen the scan.
            pendingSmartScan = false
            findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToSmartScanFragment())
        } else if (Preferences.shouldRunFirstScan) {
            // Cleared first, so the first scan starts at most once.
            Preferences.shouldRunFirstScan = false
            if (!Preferences.hasAgreedToAvDisclosure) {
                pendingSmartScan = true
                findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToAvDisclosureFragment())
            } else {
                findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToSmartScanFragment())
            }
        } else {
            // Reached only when no scan navigation starts.
            binding.bottomBar.selectItem(BottomBar.BarItem.HOME, true)
        }
    }
}
