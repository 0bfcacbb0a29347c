/*
 * Shows the calendar cleaner's results as a sectioned list of event groups and lets the user
 * select events and delete them. setup binds the nested layout, gives the list the section
 * manager's adapter, then observes the view model's result and cleanStatus. Each new result
 * rebuilds one CalendarGroupAdapter per group and keeps it in adapters. That list is the source of
 * selection counts and of the items sent for deletion. Selection callbacks from the adapters
 * recount across every group and refresh the button labels.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.calendar

import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.cruxlab.sectionedrecyclerview.lib.SectionDataManager
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.calendar.EventGroup
import com.talririx.speedyclean.cleaners.calendar.EventItem
import com.talririx.speedyclean.databinding.ResultsGroupedRecyclerLayoutBinding
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.cleaners.base.BaseResultFragment

class CalendarCleanResultsFragment : BaseResultFragment(), CalendarResultListener {
    override val layoutId: Int = R.layout.results_grouped_recycler_layout
    override val background: Int = R.drawable.calendar_gradient_bg
    override val titleIcon: Int = R.drawable.ic_cleaner_calendar
    override val title: String
        get() = L.t("Calendar")
    override val noResultsText: String
        get() = calendarViewModel.resultTextFormatter(0)
    override val accentColor: Int = R.color.calendar_section_left_gradient

    private val calendarViewModel: CalendarViewModel by activityViewModels()
    private lateinit var localBinding: ResultsGroupedRecyclerLayoutBinding

    /**
     * Every adapter added here as a section is also added to adapters, and both are cleared
     * together on each new result.
     */
    private val sectionDataManager = SectionDataManager()
    private val adapters = mutableListOf<CalendarGroupAdapter>()

    override fun setup() {
        // Binds the grouped layout from the first child of resultsFragment, so that container must
        // hold this layout as its first child.
        localBinding = ResultsGroupedRecyclerLayoutBinding.bind(binding.resultsFragment.children.first())

        localBinding.groupList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(false)
            adapter = sectionDataManager.adapter
        }
        // groupContainer is attached to the same list and the same sectionDataManager that
        // supplies the list's adapter.
        localBinding.groupContainer.attachTo(localBinding.groupList, sectionDataManager)

        calendarViewModel.result.observe(viewLifecycleOwner) {
            binding.sectionSubtitle.text = L.t("Past Events")
            binding.sectionSubtitleExtra.text =
                L.t("{0}", it.sumOf(EventGroup::size))

            // Each result replaces the sections of the one before.
            adapters.clear()
            // Removing index 0 sectionCount times empties the manager, because each removal shifts
            // the remaining sections down. For example, three sections take three removals at
            // index 0.
            repeat(sectionDataManager.sectionCount) { sectionDataManager.removeSection(0) }

            // Tests the total event count across all groups, so a result of several groups that
            // are all empty still shows the empty layout.
            if (it.sumOf(EventGroup::size) == 0) {
                toggleEmptyResultsLayout(true)
            } else {
                toggleEmptyResultsLayout(false)
                it.forEach { group ->
                    CalendarGroupAdapter.withGroup(group, this).also { adapter ->
                        adapters.add(adapter)
                        // Each group becomes its own section with the TYPE_HEADER header type and
                        // this fragment as its selection listener.
                        sectionDataManager.addSection(adapter, CalendarGroupAdapter.TYPE_HEADER.toShort())
                    }
                }
            }

            // After a new result, the buttons are labelled with the result's total event count
            // rather than the recounted selection.
            updateButtons(it.sumOf(EventGroup::size))
        }

        calendarViewModel.cleanStatus.observe(viewLifecycleOwner) { status ->
            if (status.isSuccess) {
                findNavController().navigate(
                    CalendarCleanResultsFragmentDirections.actionGlobalItemsRemoved(
                        L.t("Calendar Cleaned"),
                        R.raw.cleaned_calendar,
                        R.drawable.calendar_gradient_bg
                    )
                )
            } else {
                showPopup(requireContext()) {
                    setTitle(L.t("Error"))
                    setPositiveButton(L.t("OK"), null)

                    // The failure branch of a Result always has an exception, so the non-null
                    // assertion holds here.
                    val exception = status.exceptionOrNull()!!
                    if (exception is NoPermissionException) {
                        setMessage(L.t("No permission"))
                    } else {
                        setMessage(
                            L.t(
                                "Failed to delete events: {0}",
                                exception.localizedMessage ?: ""
                            )
                        )
                    }
                }
            }
        }

        // Counts whatever adapters already holds. On a fresh fragment the list is empty, so the
        // count is zero and the buttons are hidden.
        updateButtons(adapters.sumOf(CalendarGroupAdapter::selectedCount))
    }

    /**
     * A count of 0 hides the button container. A count of 2 gives "2 Events Selected" and "Delete
     * 2 Events".
     */
    private fun updateButtons(count: Int) {
        binding.actionButton.text =
            L.p("{0} Event Selected", "{0} Events Selected", count, count)
        binding.confirmButton.text =
            L.p("Delete {0} Event", "Delete {0} Events", count, count)
        toggleButtonContainer(count > 0)
    }

    override fun onActionPressed() {

    }

    override fun onActionConfirmed() {
        // Flattens the selected items of every group into one list. The outcome comes back through
        // cleanStatus.
        calendarViewModel.deleteEvents(requireContext(), adapters.flatMap { it.selectedItems })
    }

    override fun onAllSelected() {
        // Recounts the selection over all adapters, not just the group that changed.
        updateButtons(adapters.sumOf(CalendarGroupAdapter::selectedCount))
    }

    override fun onItemSelected(item: EventItem) {
        updateButtons(adapters.sumOf(CalendarGroupAdapter::selectedCount))
    }
}
