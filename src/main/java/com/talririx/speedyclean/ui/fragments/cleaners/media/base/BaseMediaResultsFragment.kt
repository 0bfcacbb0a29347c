package com.talririx.speedyclean.ui.fragments.cleaners.media.base

import androidx.recyclerview.widget.LinearLayoutManager
import com.cruxlab.sectionedrecyclerview.lib.SectionDataManager
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.media.MediaStoreItem
import com.talririx.speedyclean.databinding.ResultsGroupedRecyclerLayoutBinding
import com.talririx.speedyclean.ui.fragments.cleaners.base.BaseResultFragment

/**
 * Result screen for media cleaners: one section per media group in a sectioned list with sticky
 * headers, and action buttons labelled by [helper] with the number of selected items.
 */
abstract class BaseMediaResultsFragment<I : MediaStoreItem> : BaseResultFragment(),
    MediaItemSelectionListener<I> {

    abstract val helper: BaseMediaResultsHelper

    override val layoutId: Int = R.layout.results_grouped_recycler_layout

    private lateinit var localBinding: ResultsGroupedRecyclerLayoutBinding

    /**
     * Replaced on every clearSections, so the list never shows sections of an earlier result.
     */
    private var sectionDataManager = SectionDataManager()

    /**
     * The sections on screen, in list order.
     */
    protected val adapters = mutableListOf<MediaGroupSectionAdapter<I>>()

    /**
     * Subclasses call this first, then fill the list.
     */
    override fun setup() {
        localBinding = ResultsGroupedRecyclerLayoutBinding.bind(getContentRoot())

        localBinding.groupList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(false)
            adapter = sectionDataManager.adapter
        }
        attachToGroupList()

        updateActionButton(adapters.getSelectedSum())
    }

    /**
     * Appends a section to the end of the list.
     */
    protected fun addSection(adapter: MediaGroupSectionAdapter<I>) {
        adapters.add(adapter)
        sectionDataManager.addSection(adapter, MediaGroupSectionAdapter.TYPE_HEADER.toShort())
    }

    /**
     * Empties the list by giving it a fresh section manager.
     */
    protected fun clearSections() {
        adapters.clear()
        sectionDataManager = SectionDataManager()
        localBinding.groupList.adapter = sectionDataManager.adapter
        attachToGroupList()
    }

    /**
     * Connects the sticky header layout to the list and its current sections.
     */
    protected fun attachToGroupList() {
        localBinding.groupContainer.attachTo(localBinding.groupList, sectionDataManager)
    }

    /**
     * Labels the action and confirm buttons for [count] selected items and shows them only when
     * something is selected.
     */
    protected fun updateActionButton(count: Int) {
        binding.actionButton.text = helper.getActionButtonText(count)
        binding.confirmButton.text = helper.getConfirmButtonText(count)
        toggleButtonContainer(count > 0)
    }

    override fun onActionPressed() {}

    override fun onItemSelected(item: I) {
        updateActionButton(adapters.getSelectedSum())
    }

    override fun onAllSelected() {
        updateActionButton(adapters.getSelectedSum())
    }
}
