package com.talririx.speedyclean.ui.fragments.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.eventBus.RxBus
import com.talririx.speedyclean.R
import com.talririx.speedyclean.RxMessages.BuyMessage
import com.talririx.speedyclean.databinding.FragmentPaywallBinding

/**
 * Full-screen offer of the subscription, shown by App.showPaywall whenever a paid feature is used
 * without a subscription. The buy button only announces the wish to buy; MainActivity listens
 * for [BuyMessage] and starts the Google Play purchase, so the paywall stays open behind the
 * purchase sheet until the user closes it.
 */
class PaywallDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "PaywallDialogFragment"
    }

    private lateinit var binding: FragmentPaywallBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app theme is not floating, so the dialog covers the whole screen like an activity.
        setStyle(STYLE_NO_TITLE, R.style.Theme_SpeedyClean)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaywallBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.paywallDescTitle.text = L.t("Go Premium")
        binding.paywallDescText.text = L.t(
            "Clean up photos, videos, contacts and calendar events, remove threats and keep your phone running fast."
        )
        binding.paywallSpeedupButtonText1.text = L.t("Speed Up Now")
        binding.paywallSpeedupButtonText2.text = L.t("Monthly subscription, cancel anytime")
        binding.paywallDisclaimer.text = L.t(
            "The subscription renews automatically every month until it is cancelled in Google Play. Payment is charged to your Google Play account."
        )

        binding.paywallSpeedupContainer.setOnClickListener {
            RxBus.publish(BuyMessage())
        }

        binding.paywallCloseButton.setOnClickListener {
            dismiss()
        }

        binding.pulsingView.startAnimating()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.blue_gradient))
        }
    }

    override fun onDestroyView() {
        // Stops rescheduling pulses once the view is gone.
        binding.pulsingView.stopAnimating()
        super.onDestroyView()
    }
}
