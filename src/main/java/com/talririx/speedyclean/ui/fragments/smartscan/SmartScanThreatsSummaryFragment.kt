/*
 * Makes the dashboard threat-count header clickable on the smart-scan completion screen: once the
 * inherited view is created, a tap anywhere on its root navigates from the completed screen to the
 * threat list.
 */
package com.talririx.speedyclean.ui.fragments.smartscan

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.talririx.speedyclean.ui.fragments.dashboard.DashboardHeaderThreatCountFragment

class SmartScanThreatsSummaryFragment : DashboardHeaderThreatCountFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnClickListener {
            val action =
                SmartScanCompletedFragmentDirections.actionSmartScanCompletedFragmentToNavThreatList()
            findNavController().navigate(action)
        }
    }
}
