/*
 * Shows one group of duplicate contacts from the navigation argument, lets the user pick which
 * ones to combine, and previews the merged contact before running the merge through the
 * activity-scoped view model. setup binds the nested layout, registers the adapter as a section in
 * a sectioned list, and observes cleanStatus, which either navigates to the items-removed screen
 * or shows an error popup. Each selection callback rebuilds the preview, and confirming hands the
 * selected and unselected contacts to performMerge. Because isDeleted is an instance field, a view
 * rebuilt after a successful merge pops straight back.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts

import android.view.View
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.cruxlab.sectionedrecyclerview.lib.SectionDataManager
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.cleaners.base.CollectionSelectionListener
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.base.SelectionListener
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.databinding.FragmentMergeDuplicateContactsBinding
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.cleaners.base.BaseResultFragment
import contacts.core.entities.Contact

class ContactsMergeFragment : BaseResultFragment(), SelectionListener<Contact>, CollectionSelectionListener<Contact> {

    override val background: Int = R.drawable.contacts_gradient_bg
    override val title: String = L.t("Contacts")
    override val titleIcon: Int = R.drawable.ic_cleaner_contacts
    override val noResultsText: String = ""
    override val accentColor = R.color.contacts_section_left_gradient
    override val layoutId: Int = R.layout.fragment_merge_duplicate_contacts
    override fun setup () {

        // The merge layout is bound from the first child of the base results container rather than
        // being inflated here.
        localBinding = FragmentMergeDuplicateContactsBinding.bind(binding.resultsFragment.children.first())

        // The merge already completed; leave this screen
        if (isDeleted) {
            findNavController().popBackStack()
            return
        }

        // Uses the first duplicate's primary display name, or a localized placeholder when it is
        // null; first() throws if the duplicates list is empty.
        binding.sectionSubtitle.text = args.contact.duplicates.first().displayNamePrimary ?: L.t("(No name)")
        binding.sectionSubtitleExtra.text = ContactsCleanResultsHelper.getSubtitleText()

        binding.actionButton.text = ContactsCleanResultsHelper.getActionButtonText()
        binding.confirmButton.text = ContactsCleanResultsHelper.getActionButtonText()

        binding.actionButton.setIconResource(R.drawable.ic_merge)
        binding.actionImgButton.setImageResource(R.drawable.ic_merge)
        binding.confirmButton.setIconResource(R.drawable.ic_merge)
        localBinding.mergedTitle.text = ContactsCleanResultsHelper.getMergedContactTitle()
        localBinding.mergeCard.contactNoMerge.text = ContactsCleanResultsHelper.getNothingToMergeText()

        contactsViewModel.cleanStatus.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) {
                // Set before navigating so that if this fragment is shown again, setup pops it
                // instead of rebuilding a screen for contacts that were already merged.
                isDeleted = true
                findNavController().navigate(
                    ContactsMergeFragmentDirections.actionGlobalItemsRemoved(
                        ContactsCleanResultsHelper.getSuccessText(),
                        R.raw.cleaned_contacts,
                        R.drawable.contacts_gradient_bg
                    ))
            } else {
                requireContext().showPopup {
                    setTitle(L.t("Error"))
                    setPositiveButton(L.t("OK"), null)

                    // A failed Result always holds an exception, so the non-null assertion cannot
                    // trip in this branch.
                    when (val ex = result.exceptionOrNull()!!) {
                        is NoPermissionException -> {
                            setMessage(L.t("No permission"))
                        }

                        else -> {
                            // A missing localized message becomes an empty detail rather than the
                            // text null.
                            setMessage(L.t("Failed to merge contacts: {0}", ex.localizedMessage ?: ""))
                        }
                    }
                }
            }
        }

        adapter = DuplicateMergeValuesAdapter.fromContact(args.contact, this)

        localBinding.duplicateValueList.layoutManager = LinearLayoutManager(requireContext())
        // The list gets the section manager's adapter, not the merge adapter; the merge adapter is
        // added below as a section, and duplicateValueLayout is attached to the same manager.
        localBinding.duplicateValueList.adapter = sectionDataManager.adapter
        localBinding.duplicateValueList.setHasFixedSize(false)

        sectionDataManager.addSection(adapter, 23478)
        localBinding.duplicateValueLayout.attachTo(localBinding.duplicateValueList, sectionDataManager)
        // Runs once so the card and buttons match the adapter's starting selection before any
        // selection callback fires.
        updateContactPreview()
    }

    private val args: ContactsMergeFragmentArgs by navArgs()
    private val contactsViewModel: ContactsViewModel by activityViewModels()
    private lateinit var adapter: DuplicateMergeValuesAdapter

    private val sectionDataManager = SectionDataManager()
    private lateinit var localBinding: FragmentMergeDuplicateContactsBinding
    private var isDeleted = false
    /**
     * With nothing selected, hides the card content and action buttons and shows the
     * nothing-to-merge text. Otherwise it builds a preview with mergeContacts and lists its phone
     * numbers followed by its emails, one per line.
     */
    private fun updateContactPreview() {
        val selectedData = adapter.getSelectedData()
        if (selectedData.isEmpty()) {
            localBinding.mergeCard.cardContent.visibility = View.GONE
            localBinding.mergeCard.contactNoMerge.visibility = View.VISIBLE
            binding.buttonContainer.visibility = View.GONE
        } else {
            localBinding.mergeCard.cardContent.visibility = View.VISIBLE
            localBinding.mergeCard.contactNoMerge.visibility = View.GONE
            binding.buttonContainer.visibility = View.VISIBLE

            val previewContact = contactsViewModel.mergeContacts(selectedData)
            localBinding.mergeCard.contactName.text = previewContact.displayName
            localBinding.mergeCard.contactFields.text = (previewContact.phoneNumbers + previewContact.emails).joinToString("\n")
        }
    }

    /**
     * Only changes the confirm button label: one selected contact gets the alternate text, two or
     * more get the normal merge text, and an empty selection leaves it as it is.
     */
    override fun onActionPressed() {
        val selectedData = adapter.getSelectedData()
        if (selectedData.isEmpty()) return

        if (selectedData.size == 1) {
            binding.confirmButton.text = ContactsCleanResultsHelper.getActionButtonAltText()
        } else {
            binding.confirmButton.text = ContactsCleanResultsHelper.getActionButtonText()
        }
    }

    /**
     * Sends the original group together with both the chosen and the remaining contacts; the
     * result comes back through the cleanStatus observer set up in setup.
     */
    override fun onActionConfirmed() {
        contactsViewModel.performMerge(requireContext(), args.contact, adapter.getSelectedData(), adapter.getUnselectedData())
    }

    /**
     * Both selection callbacks ignore their argument and recompute the preview from the adapter's
     * current selection.
     */
    override fun onItemSelected(item: Contact) {
        updateContactPreview()
    }

    override fun onAllSelected() {
        updateContactPreview()
    }
}
