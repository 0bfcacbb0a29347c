/*
 * Shows the photo cleaner's results in tabs, one per ResultTab, and deletes the images the user
 * selects. The activity-scoped PhotosViewModel supplies the results, and updateTab rebuilds the
 * section adapters, subtitle and action-button count for the tab on screen. On confirm, the
 * selection is kept in toDelete and deleted either directly or after a system confirmation through
 * deleteLauncher. The cleanStatus observer then reads toDelete to show the removed-items screen,
 * or shows an error popup. Tabs are added only after the root view is posted, so the result
 * observer may fire before any tab is selected.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.media.photos

import android.app.Activity
import android.app.RecoverableSecurityException
import android.os.Build
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.NavGraphDirections
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.media.MediaStoreImage
import com.talririx.speedyclean.cleaners.media.MediaStoreImageGroup
import com.talririx.speedyclean.cleaners.media.getTotalSize
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.cleaners.media.MediaViewerDialog
import com.talririx.speedyclean.ui.fragments.cleaners.media.base.BaseMediaResultsFragment
import com.talririx.speedyclean.ui.fragments.cleaners.media.base.MediaGroupSectionAdapter

class PhotosCleanResultsFragment : BaseMediaResultsFragment<MediaStoreImage>() {

    override val helper = PhotosCleanResultsHelper
    override val title: String
        get() = L.t("Photos")
    override val background = R.drawable.green_gradient_bg
    override val titleIcon = R.drawable.ic_cleaner_photos
    override val noResultsText = ""
    override val accentColor = R.color.photos_section_left_gradient

    private val photosViewModel: PhotosViewModel by activityViewModels()

    /**
     * Holds the selection between onActionConfirmed and the later launcher callback or cleanStatus
     * update. Neither of those can see the adapters' selection, so this field is their only
     * source. It is cleared only after a successful clean navigates away.
     */
    private var toDelete: List<MediaStoreImage>? = null
    private val deleteLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        val images = toDelete
        // A cancelled system dialog skips deletion but leaves toDelete set.
        if (result.resultCode == Activity.RESULT_OK && images != null) {
            photosViewModel.deleteImages(requireContext(), images)
        }
    }

    override fun setup() {
        super.setup()
        binding.tabScrollContainer.visibility = View.VISIBLE
        binding.sectionSubtitleExtra.visibility = View.GONE
        photosViewModel.result.observe(viewLifecycleOwner) {
            // Skips the update while currentTabIndex is -1, which can happen before setupTabs runs
            // in the posted block.
            if (currentTabIndex > -1)
                updateTab(ResultTab.values()[currentTabIndex])
        }
        photosViewModel.cleanStatus.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                // LiveData replays its last value to a new observer. Without this null check, a
                // stale success would navigate again when the view is recreated with nothing
                // pending.
                val cleaned = toDelete
                if (cleaned != null) {
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalItemsRemoved(
                            L.p("{0} Photo Deleted", "{0} Photos Deleted", cleaned.size, cleaned.size),
                            R.raw.cleaned_photos,
                            background
                        )
                    )
                    toDelete = null
                }
            } else {
                requireContext().showPopup {
                    setTitle(L.t("Error"))
                    setPositiveButton(L.t("OK"), null)
                    // The non-null assertion holds because a failed kotlin Result always carries
                    // an exception.
                    val exception = result.exceptionOrNull()!!
                    setMessage(
                        if (exception is NoPermissionException) L.t("No permission")
                        else L.t("Failed to delete photos: {0}", exception.localizedMessage ?: "")
                    )
                }
            }
        }
        binding.root.post {
            setupTabs()
        }
    }

    override fun onActionConfirmed() {
        val images = adapters.flatMap { it.selectedItems }
        toDelete = images
        // On Android R and later, the system shows its own delete confirmation for the given
        // content URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The system asks the user to confirm; deletion happens in the launcher callback
            deleteLauncher.launch(
                IntentSenderRequest.Builder(
                    MediaStore.createDeleteRequest(
                        requireContext().contentResolver,
                        images.map { image -> image.contentUri }
                    )
                ).build()
            )
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // On Q, the catch only applies if deleteImages throws synchronously. The user action
            // intent then asks for consent, and on approval the launcher callback retries with the
            // same toDelete list.
            try {
                photosViewModel.deleteImages(requireContext(), images)
            } catch (e: RecoverableSecurityException) {
                deleteLauncher.launch(IntentSenderRequest.Builder(e.userAction.actionIntent.intentSender).build())
            }
        } else {
            // On releases below Q, deletion runs directly with no system prompt.
            photosViewModel.deleteImages(requireContext(), images)
        }
    }

    override fun onTabSelected(index: Int) {
        updateTab(ResultTab.values()[index])
    }

    private fun updateTab(tab: ResultTab) {
        // Assumes results are present. This method is reached from the result observer and from
        // tab selection, which follows setupTabs.
        val result = photosViewModel.result.value!!
        // Grouped results count images across all groups, while flat lists count their entries;
        // places count the places themselves, as the subtitle names them.
        val count = when (tab) {
            ResultTab.SIMILAR -> result.similars.getTotalSize()
            ResultTab.BLURRED -> result.blurs.size
            ResultTab.SCREENSHOTS -> result.screenshots.size
            ResultTab.PLACES -> result.places.size
            ResultTab.DUPLICATES -> result.duplicates.getTotalSize()
        }
        binding.sectionSubtitle.setText(helper.getSubtitleForTab(tab, count))
        // With no items, the empty-state text reuses the subtitle built for a count of 0. The
        // action button is reset so nothing stale can be deleted.
        if (count == 0) {
            toggleEmptyResultsLayout(true)
            binding.noResultsText.setText(helper.getSubtitleForTab(tab, 0))
            clearSections()
            updateActionButton(0)
        } else {
            toggleEmptyResultsLayout(false)
            when (tab) {
                ResultTab.SIMILAR -> setGroups(result.similars)
                ResultTab.BLURRED -> setImages(result.blurs)
                ResultTab.SCREENSHOTS -> setImages(result.screenshots)
                // Places are the only groups added with selectAll = false.
                ResultTab.PLACES -> setGroups(result.places, selectAll = false)
                ResultTab.DUPLICATES -> setGroups(result.duplicates)
            }
            // Sums the selection across every section adapter now shown, so the button reflects
            // what onActionConfirmed would delete.
            updateActionButton(adapters.sumOf { adapter -> adapter.selectedCount })
        }
    }

    private fun setGroups(groups: List<MediaStoreImageGroup>, selectAll: Boolean = true) {
        // Clearing first keeps sections from the previous tab from being appended to.
        clearSections()
        for (group in groups) {
            addSection(MediaGroupSectionAdapter.withGroup(group, selectAll, this))
        }
        attachToGroupList()
    }

    private fun setImages(images: List<MediaStoreImage>) {
        clearSections()
        addSection(MediaGroupSectionAdapter.withItems(images, true, this))
        attachToGroupList()
    }

    private fun setupTabs() {
        // Tabs are added in ResultTab.values() order, which is what lets onTabSelected map an
        // index back through values()[index].
        for (tabName in ResultTab.values().map { tab -> helper.getTabTitle(tab) }) {
            addTab(tabName)
        }
        selectTab(0, true)
    }

    override fun onItemLongSelected(item: MediaStoreImage) {
        // A long press previews the image in a dialog rather than toggling its selection.
        MediaViewerDialog(item).show(childFragmentManager, MediaViewerDialog.TAG)
    }

}
