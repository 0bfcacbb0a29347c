/*
 * Shows grouped video scan results from the activity-scoped VideosViewModel and deletes what the
 * user selects. setup observes result to rebuild the sections and observes cleanStatus to report
 * the outcome. onActionConfirmed gathers the selection into toDelete. It then deletes the videos
 * directly, or asks for a system confirmation whose answer comes back through deleteLauncher.
 * toDelete links these steps, so it must be set before any deletion starts, and it is cleared only
 * after a successful navigation.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.videos

import android.app.Activity
import android.os.Build
import android.provider.MediaStore
import android.app.RecoverableSecurityException
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.NavGraphDirections
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.media.MediaStoreVideo
import com.talririx.speedyclean.cleaners.media.getTotalSize
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.cleaners.media.base.BaseMediaResultsFragment
import com.talririx.speedyclean.ui.fragments.cleaners.media.base.MediaGroupSectionAdapter

class VideosCleanResultsFragment : BaseMediaResultsFragment<MediaStoreVideo>() {

    override val helper = VideosCleanResultsHelper
    private val videosViewModel: VideosViewModel by activityViewModels()

    /**
     * This is a field initializer because AndroidX requires activity result launchers to be
     * registered before the fragment is started. If the user cancels or refuses, nothing is
     * deleted and toDelete stays set.
     */
    private val deleteLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && toDelete != null) {
            videosViewModel.deleteVideos(requireContext(), toDelete!!)
        }
    }

    /**
     * Holds the batch in flight between onActionConfirmed, the launcher callback and the
     * cleanStatus observer; null means no deletion is pending.
     */
    private var toDelete: List<MediaStoreVideo>? = null

    override val background = R.drawable.videos_gradient_bg

    override val title: String
        get() = L.t("Videos")

    override val titleIcon = R.drawable.ic_cleaner_videos

    override val noResultsText: String
        get() = videosViewModel.resultTextFormatter(0)

    override val accentColor = R.color.videos_section_left_gradient

    override fun onItemLongSelected(item: MediaStoreVideo) {}

    override fun setup() {
        super.setup()

        videosViewModel.result.observe(viewLifecycleOwner) { result ->

            binding.sectionSubtitle.text = helper.getSubtitleText()
            binding.sectionSubtitleExtra.text = L.t(
                "{0}",
                result.getTotalSize()
            )
            // When getTotalSize reports zero, the empty layout is shown even if the result still
            // holds groups.
            if (result.getTotalSize() == 0) {
                toggleEmptyResultsLayout(true)
                clearSections()
            } else {
                toggleEmptyResultsLayout(false)
                // Sections are cleared in both branches, so each new emission replaces the old
                // adapters instead of adding to them.
                clearSections()

                result.forEach { group ->
                    addSection(
                        MediaGroupSectionAdapter.withGroup(
                            group,
                            true,
                            this
                        )
                    )
                }
            }
            // The count comes from the adapters just built, so after a rebuild the button shows
            // only the selections those adapters report.
            val selectedCount = adapters.sumOf { it.selectedCount }
            updateActionButton(selectedCount)

        }

        videosViewModel.cleanStatus.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                // Navigation happens only when a batch is pending. Resetting toDelete afterwards
                // keeps a repeated success emission from navigating again. For example, deleting 3
                // videos gives the 3 Videos Deleted text.
                toDelete?.also { deleted ->
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalItemsRemoved(
                            L.p(
                                "{0} Video Deleted",
                                "{0} Videos Deleted",
                                deleted.size,
                                deleted.size
                            ),
                            R.raw.cleaned_videos,
                            background
                        )
                    )

                    toDelete = null
                }

            } else {
                requireContext().showPopup {
                    setTitle(L.t("Error"))
                    setPositiveButton(L.t("OK"), null)

                    // Permission failures get a fixed message; other failures show their localized
                    // message, or an empty string when there is none.
                    val e = it.exceptionOrNull()!!
                    if (e is NoPermissionException) {
                        setMessage(L.t("No permission"))
                    } else {
                        setMessage(L.t("Failed to delete videos: {0}", e.localizedMessage ?: ""))
                    }
                }

            }
        }
    }

    override fun onActionConfirmed() {
        // Puts the selected items of every section adapter into one list; two picked in one
        // section and one in another give three items.
        val selected = mutableListOf<MediaStoreVideo>().also { list ->
            adapters.forEach { adapter ->
                list.addAll(adapter.selectedItems)
            }
        }

        toDelete = selected

        // From Android 11, MediaStore.createDeleteRequest builds a system confirmation, and
        // deletion runs in the launcher callback only after the user accepts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val pendingIntent = MediaStore.createDeleteRequest(
                requireContext().contentResolver,
                selected.map { it.contentUri }
            )
            deleteLauncher.launch(IntentSenderRequest.Builder(pendingIntent).build())
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // On Android 10 deletion is tried directly. If it throws RecoverableSecurityException,
            // the user is asked to grant access, and an accepted prompt deletes toDelete in the
            // callback.
            try {
                videosViewModel.deleteVideos(requireContext(), selected)
            } catch (e: RecoverableSecurityException) {
                deleteLauncher.launch(
                    IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build()
                )
            }
        } else {
            // Below Android 10 the delete runs without any system prompt.
            videosViewModel.deleteVideos(requireContext(), selected)
        }
    }


}
