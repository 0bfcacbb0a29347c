package com.talririx.speedyclean.ui.fragments.smartscan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.databinding.FragmentDashboardSummaryBinding
import com.talririx.speedyclean.util.formatBytesAlt

/**
 * Shows the total size of deletable items; totalBytes falls back to zero when no size is given.
 * The size is kept in the arguments, which the system hands back when it recreates the fragment
 * through the no-argument constructor.
 */
class SmartScanItemsSummaryFragment(
    totalBytes: Long = 0L
) : Fragment() {

    init {
        arguments = Bundle().apply { putLong("totalBytes", totalBytes) }
    }

    private lateinit var binding: FragmentDashboardSummaryBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDashboardSummaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The gauge is always drawn full and without animation, so only the size text changes with
        // the result.
        binding.progressGauge.setProgress(100, false)
        binding.progressGauge.setTitle(L.t("Deletable\nItems"))

        // The size and its unit come back separately so the gauge can style them as one span.
        val (size, unit) = formatBytesAlt(requireArguments().getLong("totalBytes"))
        binding.progressGauge.setProgressText(binding.progressGauge.createProgressSpan(size, unit))
    }
}
