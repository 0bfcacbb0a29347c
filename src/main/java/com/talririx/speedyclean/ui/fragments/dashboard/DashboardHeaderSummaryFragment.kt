/*
 * Shows device storage use in a dashboard header gauge. When the view is created, it reads used
 * and total bytes from DeviceUtil, formats them as text and animates the arc gauge from zero up to
 * the used percentage. The title and description strings come from DashboardHelper. onCreateView
 * must set binding before onViewCreated reads it.
 */
package com.talririx.speedyclean.ui.fragments.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talririx.speedyclean.databinding.FragmentDashboardSummaryBinding
import com.talririx.speedyclean.ui.components.ArcProgressGaugeAnimation
import com.talririx.speedyclean.util.DeviceUtil
import com.talririx.speedyclean.util.formatBytes

class DashboardHeaderSummaryFragment : Fragment() {
    private lateinit var binding: FragmentDashboardSummaryBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDashboardSummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val deviceStorageInfo = DeviceUtil.getTotalDeviceStorageInfo(context)
        val formattedUsedStorage = deviceStorageInfo.usedBytes.formatBytes(si = false)
        val formattedTotalStorage = deviceStorageInfo.totalBytes.formatBytes()
        // Fraction of storage in use, 0.0 to 1.0
        val gaugeProgress =
            (deviceStorageInfo.usedBytes.toDouble()) / deviceStorageInfo.totalBytes

        // Queued on the gauge so the animation, title and description are applied after the view
        // is attached.
        binding.progressGauge.post { //runs on UI thread
            // The animation runs from 0 to the whole-number percentage: 0.75 used gives (100 *
            // 0.75).toInt() = 75.
            binding.progressGauge.startAnimation(ArcProgressGaugeAnimation(
                binding.progressGauge, 0, (100 * gaugeProgress).toInt()
            ).apply {
                // Duration grows with usage, at 2 seconds for a full disk. For example, 0.75 gives
                // 1500 ms and 0.1 gives 200 ms.
                duration = (2 * gaugeProgress * 1000).toLong()
            })
            // The gauge's own view id is the key DashboardHelper maps to the "Used" title.
            binding.progressGauge.setTitle(DashboardHelper.getTitleText(binding.progressGauge.getId()))
            binding.progressGauge.setDescription(
                DashboardHelper.getGaugeUsedText(
                    formattedUsedStorage, formattedTotalStorage
                )
            )
        }
    }
}
