package com.talririx.speedyclean.ui.fragments.cleaners.base

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.App
import com.talririx.speedyclean.R
import com.talririx.speedyclean.databinding.FragmentBaseResultsBinding
import com.talririx.speedyclean.ui.components.generateSCurve
import com.talririx.speedyclean.util.getPx

abstract class BaseResultFragment : Fragment() {
    protected lateinit var binding: FragmentBaseResultsBinding
    /**
     * Read once, on the first actual visibility change and before this class has altered the
     * margin, so every toggle computes from the same base.
     */
    private val originalBottomMargin by lazy {
        (binding.resultsContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    }
    /**
     * -1 means no tab is selected yet, so the first selectTab call with any real index always
     * runs.
     */
    protected var currentTabIndex: Int = -1

    /**
     * The descriptive title of the results page.
     */
    abstract val title: String

    abstract val titleIcon: Int

    /**
     * A message to be shown when there are no results.
     */
    abstract val noResultsText: String

    /**
     * The layout ID used for the contents of the results.
     */
    abstract val layoutId: Int

    /**
     * The background drawable.
     */
    abstract val background: Int

    /**
     * The accent color.
     */
    abstract val accentColor: Int

    /**
     * Will be called when the view is ready to receive data.
     */
    abstract fun setup()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBaseResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Will be called whenever the confirm buttons are toggled, once the paid check has passed.
     */
    abstract fun onActionPressed()

    /**
     * Will be called if the [confirmButton] was pressed.
     */
    abstract fun onActionConfirmed()

    /**
     * Final so subclasses cannot skip this wiring; they hook in through setup(), which runs last.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load results into view
        val results = layoutInflater.inflate(layoutId, binding.resultsFragment, false)
        // getContentRoot() returns the first child, which is this view.
        binding.resultsFragment.addView(results)

        // Set the side margins
        binding.resultsFragment.let {
            val params = (it.layoutParams as ViewGroup.MarginLayoutParams)
            params.marginStart = getPx(30)
            params.marginEnd = getPx(30)
            it.layoutParams = params
        }


        requireActivity().apply {
            // Set the window background
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, background))
        }

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Apply S-Curve corners to the containers
        binding.buttonContainer.generateSCurve()
        binding.contentContainer.generateSCurve()

        binding.actionButton.setOnClickListener {
            toggleConfirmButtons(true)
        }

        binding.actionImgButton.setOnClickListener {
            toggleConfirmButtons(true)
        }

        binding.confirmButton.setOnClickListener {
            onActionConfirmed()
        }

        binding.cancelButton.setOnClickListener {
            toggleConfirmButtons(false)
        }

        val color = ContextCompat.getColor(requireContext(), accentColor)
        binding.actionButton.setTextColor(color)
        binding.actionImgButton.imageTintList = ColorStateList.valueOf(color)
        toggleButtonContainer(false)

        binding.title.text = title
        binding.titleIcon.setImageResource(titleIcon)
        binding.noResultsIcon.setImageResource(titleIcon)

        binding.actionImgButton.setImageResource(R.drawable.ic_trash)
        binding.confirmButton.setIconResource(R.drawable.ic_trash)
        binding.cancelButton.text = L.t("Cancel")
        binding.noResultsText.text = noResultsText

        setup()
    }

    private fun toggleConfirmButtons(show: Boolean) {
        val container = binding.confirmButtonContainer
        // Already in the requested state: returns without repeating the paid check or calling
        // onActionPressed.
        if ((container.visibility == View.VISIBLE) == show) return
        // Visibility changes only inside the callback, so if the paid check does not pass, nothing
        // changes.
        App.instance!!.checkIsPaid(this) {
            onActionPressed()
            container.visibility = if (show) View.VISIBLE else View.GONE
            // While the confirm buttons show, the text action button ignores taps; the image
            // button stays clickable.
            binding.actionButton.isClickable = !show
        }

    }

    /**
     * Shows or hides the container where buttons are located.
     * @param show If true, then buttons become visible. If false, buttons will hide.
     */
    protected fun toggleButtonContainer(show: Boolean) {
        if ((binding.buttonContainer.visibility == View.VISIBLE) == show) return
        binding.buttonContainer.visibility = if (show) View.VISIBLE else View.GONE

        val params = (binding.resultsContainer.layoutParams as ViewGroup.MarginLayoutParams)
        // Built from the stored original rather than the current margin, so repeated toggles do
        // not add getPx(25) more than once, and hiding restores the original.
        val offset = originalBottomMargin + if (show) getPx(25) else 0
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, offset)
    }

    /**
     * Adds a new tab.
     * @param text The main text of the tab.
     */
    protected fun addTab(text: String) {
        val view = (layoutInflater.inflate(
            R.layout.media_results_tab,
            binding.tabContainer,
            false
        ) as TextView)
        view.apply {
            this.text = text
        }

        binding.tabContainer.let {
            it.addView(view)
            // The index is fixed when the tab is added, so it matches the tab's position only
            // while tabs are appended and never removed.
            val index = it.indexOfChild(view)
            view.setOnClickListener {
                selectTab(index, false)
            }
        }
    }

    /**
     * Select a tab. Will not activate if already selected.
     * @param tabIndex The index of the tab to select.
     * @param force Force the tab to activate even if already selected.
     */
    protected fun selectTab(tabIndex: Int, force: Boolean) {
        // With force, onTabSelected runs again even for the tab that is already current.
        if (currentTabIndex == tabIndex && !force) return
        val selectedView = binding.tabContainer.getChildAt(tabIndex)

        currentTabIndex = tabIndex
        binding.tabContainer.children.forEach {
            it.isActivated = false
        }
        selectedView.isActivated = true
        onTabSelected(currentTabIndex)
    }

    /**
     * Will be called whenever a new tab is selected.
     * @param index The index of the selected tab.
     */
    open fun onTabSelected(index: Int) {}

    /**
     * Switches between the "No current results" screen and the current cleaner's contents.
     * @param show If true, switches to "No results found". If false, switches to the cleaner's
     * contents.
     */
    protected fun toggleEmptyResultsLayout(show: Boolean) {
        binding.noResultsContainer.visibility = if (show) View.VISIBLE else View.GONE
        binding.resultsFragment.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Returns the first child view of the results container.
     */
    protected fun getContentRoot(): View {
        // first() throws NoSuchElementException if the container has no children; it is safe to
        // call only after onViewCreated has added the content view.
        return binding.resultsFragment.children.first()
    }
}
