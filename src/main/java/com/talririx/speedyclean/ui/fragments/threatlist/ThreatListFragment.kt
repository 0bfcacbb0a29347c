/*
 * Shows the infected apps from the shared antivirus scan result as one section of a list, and lets
 * the user uninstall the selected ones, uninstall a single one or ignore one. Each result emission
 * rebuilds the adapter, the title and the action button. A confirmed batch is copied into a queue.
 * Uninstall intents are then launched one after another, and each uninstall callback drops the
 * finished item from the adapter, the queue and the view model before launching the next. Removed
 * and ignored apps share one counter, which sets the wording of the confirmation screen shown
 * after the last threat is gone.
 */
package com.talririx.speedyclean.ui.fragments.threatlist

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cruxlab.sectionedrecyclerview.lib.SectionDataManager
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.NavGraphDirections
import com.talririx.speedyclean.R
import com.talririx.speedyclean.antivirus.AntiVirusResultItem
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.antivirus.ThreatRemoveable
import com.talririx.speedyclean.antivirus.ThreatRemovedDelegate
import com.talririx.speedyclean.antivirus.registerThreatLauncher
import com.talririx.speedyclean.databinding.ResultsGroupedRecyclerLayoutBinding
import com.talririx.speedyclean.loadables.Whitelist
import com.talririx.speedyclean.ui.fragments.cleaners.base.BaseResultFragment
import com.talririx.speedyclean.ui.fragments.threatlist.adapters.ThreatListAdapter
import com.talririx.speedyclean.ui.fragments.threatlist.adapters.ThreatListSelectionListener
import com.talririx.speedyclean.util.safeNavigate

class ThreatListFragment : BaseResultFragment(), ThreatListSelectionListener, ThreatRemoveable {

    /**
     * Title before any result arrives; the observer overwrites the title text with the real count.
     */
    override val background: Int = R.drawable.red_gradient
    override val title: String
        get() = ThreatListHelper.getTitle(0)
    override val titleIcon: Int = R.drawable.ic_warning_triangle
    override val noResultsText: String = ""
    override val accentColor: Int = R.color.threats_right_gradient
    override val layoutId: Int = R.layout.results_grouped_recycler_layout

    private val antiVirusViewModel: AntiVirusViewModel by activityViewModels()
    private val sectionDataManager = SectionDataManager()
    /**
     * Replaced on every result emission, so selection counts and removals always act on the list
     * from the latest result.
     */
    private var adapter = ThreatListAdapter.fromList(emptyList(), this)
    /**
     * Batch queue: its head is launched first, and each uninstall callback removes the finished
     * item and launches the new head.
     */
    private var pendingUninstalls: MutableList<AntiVirusResultItem.Infected> = mutableListOf()
    /**
     * Threat whose uninstall dialog is currently open; it is set before each launch so the
     * callback knows which item to drop.
     */
    private var pendingUninstall: AntiVirusResultItem.Infected? = null
    /**
     * Incremented for each uninstall callback and each ignored threat, so both count toward the
     * confirmation total.
     */
    private var threatRemoveCount = 0

    private lateinit var localBinding: ResultsGroupedRecyclerLayoutBinding

    /**
     * The delegate bumps the counter before advancing the queue, so the count is already final if
     * that step navigates to the confirmation.
     */
    override val threatRemoveLauncher: ActivityResultLauncher<Intent> = registerThreatLauncher(object : ThreatRemovedDelegate {
        override fun onThreatRemoved() {
            threatRemoveCount++
            onUninstallPackage()
        }
    })

    override fun setup() {
        // The grouped list layout is the first child of the base result container; keeping its
        // binding lets the observer reach the section header container.
        val groupListBinding = ResultsGroupedRecyclerLayoutBinding.bind(binding.resultsFragment.children.first())
        localBinding = groupListBinding

        with(groupListBinding) {
            groupList.setHasFixedSize(false)
            groupList.layoutManager = LinearLayoutManager(requireContext())
            groupList.adapter = sectionDataManager.adapter
            (groupList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        antiVirusViewModel.result.observe(viewLifecycleOwner) { result ->
            val threats = result.filterIsInstance<AntiVirusResultItem.Infected>()

            // With no infected items left in the result, the list closes itself, unless it has
            // already moved on: the last uninstall navigates to the confirmation screen, and the
            // last IGNORE pops back, before this emission arrives.
            if (threats.isEmpty()) {
                if (findNavController().currentDestination?.id == R.id.nav_threat_list)
                    findNavController().popBackStack()
            } else {
                binding.title.text = ThreatListHelper.getTitle(threats.size)
                binding.sectionSubtitle.text = ThreatListHelper.getSubtitle(threats.size)
                adapter = ThreatListAdapter.fromList(threats, this)

                // The list always holds a single section at index 0; replacing it after the first
                // emission stops repeated results from stacking sections.
                if (sectionDataManager.sectionCount > 0) {
                    sectionDataManager.replaceSection(0, adapter, ThreatListAdapter.TYPE_HEADER)
                } else {
                    sectionDataManager.addSection(adapter, ThreatListAdapter.TYPE_HEADER)
                }

                // Reattached after each swap so the header container tracks the current section
                // data.
                localBinding.groupContainer.attachTo(localBinding.groupList, sectionDataManager)
                updateActionButton(adapter.selectedCount)
            }
        }
    }

    override fun onActionPressed() {
        binding.confirmButton.text = ThreatListHelper.getConfirmButtonText(adapter.selectedCount)
    }

    override fun onActionConfirmed() {
        App.instance!!.checkIsPaid(this) {
            // Only the queue head is launched here; every later launch comes from the uninstall
            // callback through onUninstallPackage.
            pendingUninstalls = adapter.selectedItems.toMutableList()
            removeThreat(pendingUninstalls.first())
        }
    }

    override fun onThreatSelected(item: AntiVirusResultItem.Infected) {
        updateActionButton(adapter.selectedCount)
    }

    /**
     * An ignored threat is whitelisted and dropped from the list and the scan result. It also
     * counts toward the confirmation total.
     */
    override fun onIgnoredSelected(item: AntiVirusResultItem.Infected) {
        ignoreThreat(item)
        adapter.remove(item)

        // Ignoring the last remaining threat leaves nothing to act on, so the screen closes.
        if (adapter.itemCount == 0) {
            findNavController().popBackStack()
        } else {
            updateActionButton(adapter.selectedCount)
        }
    }

    override fun onRemoveSelected(item: AntiVirusResultItem.Infected) {
        // A single removal leaves the batch queue unchanged, so its callback only drops this item
        // and launches nothing further.
        App.instance!!.checkIsPaid(this) {
            removeThreat(item)
            updateActionButton(adapter.selectedCount)
        }
    }

    override fun onAllThreatsSelected() {
        updateActionButton(adapter.selectedCount)
    }

    // Continues with the next queued uninstall, or shows the confirmation once no threats are left.
    private fun onUninstallPackage() {
        pendingUninstall?.let {
            adapter.remove(it)
            pendingUninstalls.remove(it)
            antiVirusViewModel.removeThreat(it)

            // Example: queue [A, B] with 2 items listed; once A is uninstalled the queue is [B],
            // so B is launched. After B, the queue is empty, and with no items left the
            // confirmation appears. If unselected items remain, the list stays open.
            if (pendingUninstalls.isEmpty() && adapter.itemCount == 0) {
                goToConfirmationScreen()
            } else if (pendingUninstalls.isNotEmpty()) {
                pendingUninstall = pendingUninstalls.first().also { removeThreat(it) }
            }
        }
    }

    private fun ignoreThreat(threat: AntiVirusResultItem.Infected) {
        threatRemoveCount++
        Whitelist.add(threat.packageInfo.packageName)
        antiVirusViewModel.removeThreat(threat)
    }

    private fun removeThreat(threat: AntiVirusResultItem.Infected) {
        pendingUninstall = threat
        // The uninstall dialog is addressed to the threat's package through a package: URI.
        val intent = Intent(Intent.ACTION_UNINSTALL_PACKAGE)
        intent.data = Uri.parse("package:${threat.packageInfo.packageName}")
        // Asks the system uninstaller to report its outcome back to the launcher.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        threatRemoveLauncher.launch(intent)
    }

    private fun goToConfirmationScreen() {
        findNavController().safeNavigate(
            NavGraphDirections.actionGlobalItemsRemoved(
                L.p("Threat Removed", "Threats Removed", threatRemoveCount),
                R.raw.threats_removed_confirm,
                R.drawable.green_gradient_bg
            )
        )
    }

    private fun updateActionButton(selectedCount: Int) {
        // With nothing selected there is no action to offer, so the button container is hidden.
        if (selectedCount == 0) {
            toggleButtonContainer(false)
        } else {
            toggleButtonContainer(true)
            binding.actionButton.text =
                ThreatListHelper.getActionButtonText(selectedCount, adapter.itemCount)
        }
    }

}
