/*
 * Shows the malware threat count from an activity-scoped AntiVirusViewModel and opens the threat
 * list when tapped, but only after the scan is done. onCreateView inflates the binding, and
 * onViewCreated then registers a LiveData observer that rewrites both texts through
 * DashboardHelper on each count change. Subclasses can reuse it because the class is open and
 * binding is protected.
 */
package com.talririx.speedyclean.ui.fragments.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.databinding.FragmentDashboardThreatCountBinding
import com.talririx.speedyclean.ui.fragments.HomeFragmentDirections

open class DashboardHeaderThreatCountFragment : Fragment() {
    protected lateinit var binding: FragmentDashboardThreatCountBinding

    // Activity-scoped view model
    private val securityScanViewModel: AntiVirusViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDashboardThreatCountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and never
        // writes to a stale binding.
        securityScanViewModel.numberOfThreats.observe(viewLifecycleOwner) { numberOfThreats ->
            binding.malwareThreatsTitle.text =
                DashboardHelper.getMalwareThreatsTitle(numberOfThreats)
            binding.malwareThreatsText.text = DashboardHelper.getMalwareThreatsText(numberOfThreats)
        }

        binding.root.setOnClickListener {
            // Taps before the scan finishes are ignored, so the threat list never opens on partial
            // results.
            if (securityScanViewModel.isDone) {
                findNavController().navigate(HomeFragmentDirections.actionNavHomeToNavThreatList())
            }
        }
    }
}
