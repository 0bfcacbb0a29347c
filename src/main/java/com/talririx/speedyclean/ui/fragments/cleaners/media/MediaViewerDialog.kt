/*
 * Shows one media item in a bottom sheet that fills its parent. The dialog built in onCreateDialog
 * stretches its sheet and forces it expanded once it is shown. The view inflated in onCreateView
 * loads the item's content URI into the image view through Glide. Its exit button dismisses the
 * sheet.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talririx.speedyclean.cleaners.media.MediaStoreItem
import com.talririx.speedyclean.databinding.FragmentCleanViewerBinding

class MediaViewerDialog(private val item: MediaStoreItem) : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentCleanViewerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCleanViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext())
        // The sheet view can only be found once the dialog is shown, so the resize and expand
        // happen in the show listener rather than right after construction.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Height is set to MATCH_PARENT before expanding, so the expanded state fills the
                // parent instead of stopping at the content's height.
                setupFullHeight(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    companion object {
        val TAG: String = "MediaViewerDialog"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.exitButton.setOnClickListener {
            dismiss()
        }

        // The binding used here was assigned in onCreateView, which runs before onViewCreated, so
        // the lateinit field is set by this point.
        Glide.with(requireContext())
            .load(item.contentUri)
            .into(binding.photoViewer)
    }
}
