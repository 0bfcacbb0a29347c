/*
 * Shows the duplicate contact groups held by the activity-wide ContactsViewModel as a list, and
 * opens the merge screen for a tapped group. setup binds the inner recycler layout and puts the
 * merge icon on both action buttons. It also observes the view model's result, so each emission
 * refreshes the subtitle, the count, the adapter's list and the empty-state layout. The fragment
 * passes itself to the adapter as the selection listener, so row taps come back through
 * onItemSelected and navigate with that group.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.navigation.fragment.findNavController
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.SelectionListener
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.contacts.DuplicatedContact
import com.talririx.speedyclean.databinding.ResultsRecyclerLayoutBinding
import com.talririx.speedyclean.ui.fragments.cleaners.base.BaseResultFragment

class ContactsCleanResultsFragment : BaseResultFragment(),
    SelectionListener<DuplicatedContact> {
    /**
     * Scoped to the activity, so results that other screens in the same activity store in this
     * view model show up here.
     */
    private val contactsViewModel by activityViewModels<ContactsViewModel>()

    @DrawableRes
    override val background: Int = R.drawable.contacts_gradient_bg

    private val titleIconRes = R.drawable.ic_cleaner_contacts

    @ColorRes
    override val accentColor = R.color.contacts_section_left_gradient

    @LayoutRes
    override val layoutId = R.layout.results_recycler_layout

    private lateinit var localBinding: ResultsRecyclerLayoutBinding

    override fun setup() {
        // Takes the first child of resultsFragment as the recycler layout, and first() throws if
        // that container has no children.
        localBinding = ResultsRecyclerLayoutBinding.bind(binding.resultsFragment.children.first())

        // A single drawable instance is shared by the text button and the image button.
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_merge).let {
            binding.actionButton.icon = it
            binding.actionImgButton.setImageDrawable(it)
        }

        val adapter = DuplicateContactsAdapter(this)

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed, and each
        // emission replaces the adapter's whole list.
        contactsViewModel.result.observe(viewLifecycleOwner) { duplicates ->
            binding.sectionSubtitle.text = ContactsCleanResultsHelper.getDuplicateContactsTitle()
            binding.sectionSubtitleExtra.text =
                ContactsCleanResultsHelper.formatContactCount(duplicates.size)
            adapter.contacts = duplicates

            // For example, zero groups switches to the empty-results layout.
            toggleEmptyResultsLayout(duplicates.isEmpty())
        }

        localBinding.recycler.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onItemSelected(item: DuplicatedContact) {
        findNavController().navigate(
            ContactsCleanResultsFragmentDirections.actionContactsCleanResultsFragmentToContactsMergeFragment(
                item
            )
        )
    }

    override val title
        get() = L.t("Contacts")

    @get:DrawableRes
    override val titleIcon: Int
        get() = titleIconRes

    /**
     * Formats a count of zero for the empty state.
     */
    override val noResultsText: String
        get() = contactsViewModel.resultTextFormatter(0)

    override fun onActionPressed() {
        //no-op
    }

    override fun onActionConfirmed() {
        //no-op
    }
}
