/*
 * Lets the user choose a colour theme for the app's home-screen widgets, previews storage and
 * battery widgets in small and large sizes, and saves the choice. Every assignment to
 * currentThemeType redraws the previews through updatePreviews, which picks storage or battery by
 * currentTabIndex. Saving stores the theme in WidgetData and sends ACTION_APPWIDGET_UPDATE to each
 * widget provider class that has placed widgets. colorButtons must be assigned before selectTheme
 * runs, and the tabs list must exist before selectTab runs.
 */
package com.talririx.speedyclean.ui.fragments.widgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.App
import com.talririx.speedyclean.R
import com.talririx.speedyclean.databinding.FragmentWidgetsBinding
import com.talririx.speedyclean.databinding.WidgetBatteryLargeBinding
import com.talririx.speedyclean.databinding.WidgetBatterySmallBinding
import com.talririx.speedyclean.databinding.WidgetStorageLargeBinding
import com.talririx.speedyclean.databinding.WidgetStorageSmallBinding
import com.talririx.speedyclean.ui.components.BottomBar
import com.talririx.speedyclean.ui.components.generateSCurve
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.HomeFragmentDirections
import com.talririx.speedyclean.util.findBottomBar
import com.talririx.speedyclean.util.px
import com.talririx.speedyclean.util.safeNavigate
import com.talririx.speedyclean.widgets.BatteryInfo
import com.talririx.speedyclean.widgets.BatteryWidgetLarge
import com.talririx.speedyclean.widgets.BatteryWidgetSmall
import com.talririx.speedyclean.widgets.StorageWidgetLarge
import com.talririx.speedyclean.widgets.StorageWidgetSmall
import com.talririx.speedyclean.widgets.WidgetData
import com.talririx.speedyclean.widgets.WidgetSize
import com.talririx.speedyclean.widgets.WidgetTheme
import com.talririx.speedyclean.widgets.WidgetThemeType
import com.talririx.speedyclean.widgets.createCircleBitmap
import com.talririx.speedyclean.widgets.createStorageEntry
import com.talririx.speedyclean.widgets.createWidgetBackground

/**
 * Keeps the selected theme only in memory until the save button writes it to WidgetData.
 */
class WidgetsFragment : Fragment() {

    private lateinit var binding: FragmentWidgetsBinding
    /**
     * Maps each theme that has a button to that button, so the check icon can be moved between
     * them.
     */
    private lateinit var colorButtons: Map<WidgetThemeType, MaterialButton>

    /**
     * Starts from the saved theme; the setter redraws the previews, so every theme change updates
     * what is shown.
     */
    private var currentThemeType: WidgetThemeType = WidgetData.widgetTheme
        set(value) {
            field = value
            updatePreviews()
        }

    /**
     * Derived on each read, so it always matches currentThemeType.
     */
    private val currentTheme: WidgetTheme
        get() = currentThemeType.theme

    // Widget previews
    private val smallStorageView by lazy { WidgetStorageSmallBinding.inflate(layoutInflater, binding.smallPreview, false) }
    /**
     * Each preview binding is inflated on first use with attachToParent false and then kept, so
     * selectTab can detach and re-add the same root views and updatePreviews can restyle them
     * without inflating again.
     */
    private val largeStorageView by lazy { WidgetStorageLargeBinding.inflate(layoutInflater, binding.largePreview, false) }

    private val smallBatteryView by lazy { WidgetBatterySmallBinding.inflate(layoutInflater, binding.smallPreview, false) }
    private val largeBatteryView by lazy { WidgetBatteryLargeBinding.inflate(layoutInflater, binding.largePreview, false) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment system adds the returned root to the
        // container itself.
        binding = FragmentWidgetsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireActivity()

        // Changes the background of the whole activity window, not just this fragment's view.
        context.window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.blue_gradient))

        binding.contentContainer.generateSCurve()

        binding.title.text = WidgetsHelper.getTitle()
        binding.widgetStyleTitle.text = WidgetsHelper.getStyleTitle()
        binding.widgetColorTitle.text = WidgetsHelper.getColorTitle()
        binding.saveButton.text = WidgetsHelper.getButtonTitle()

        binding.saveButton.setOnClickListener {
            // The theme is stored before the broadcasts go out, and it is also sent in each intent
            // under EXTRA_THEME.
            WidgetData.widgetTheme = currentThemeType

            val appWidgetManager = AppWidgetManager.getInstance(requireContext())

            // The four widget provider classes whose placed widgets should pick up the new theme.
            val componentNames = listOf(
                ComponentName(requireContext(), BatteryWidgetSmall::class.java),
                ComponentName(requireContext(), BatteryWidgetLarge::class.java),
                ComponentName(requireContext(), StorageWidgetSmall::class.java),
                ComponentName(requireContext(), StorageWidgetLarge::class.java)
            )

            // At most one broadcast per widget class, sent only if that class has at least one
            // placed widget. The intent carries no widget IDs, only the theme. It names its
            // provider: from API 26 on, implicit broadcasts do not reach manifest receivers.
            componentNames.forEach { componentName ->
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
                if (appWidgetIds.isNotEmpty()) {
                    val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                        component = componentName
                        putExtra(EXTRA_THEME, currentThemeType)
                    }
                    // Sent through the application context rather than the fragment's context.
                    App.applicationContext().sendBroadcast(intent)
                }
            }

            // Shown after every save, even when no widgets are placed and no broadcast was sent.
            showPopup(requireContext()) {
                setTitle(L.t("Saved"))
                setMessage(L.t("Widgets have been updated."))
                setPositiveButton(L.t("OK"), null)
            }
        }

        // Going back switches the bottom bar to HOME rather than popping the navigation stack.
        binding.backButton.setOnClickListenerWithUiLock {
            findBottomBar().selectItem(BottomBar.BarItem.HOME, true)
        }

        binding.settingsButton.setOnClickListenerWithUiLock {
            findNavController().safeNavigate(HomeFragmentDirections.actionNavHomeToSettingsFragment())
        }

        colorButtons = mapOf(
            WidgetThemeType.DARK to binding.blackButton,
            WidgetThemeType.BLUE to binding.blueButton,
            WidgetThemeType.PALE to binding.lightblueButton,
            WidgetThemeType.WHITE to binding.whiteButton
        )

        // Each colour button simply selects its own theme; nothing is saved until the save button
        // is pressed.
        colorButtons.forEach { (type, button) ->
            button.setOnClickListener { selectTheme(type) }
        }

        // currentTabIndex is still -1 here, so the setter's redraw takes the battery branch;
        // setupTabs then selects tab 0 and draws the storage previews.
        selectTheme(currentThemeType)

        colorButtons[currentThemeType]!!.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)

        setupTabs()
    }

    /**
     * Assigning currentThemeType redraws the previews, then the check icon is removed from every
     * button and put on the chosen one.
     */
    private fun selectTheme(theme: WidgetThemeType) {
        currentThemeType = theme

        for (button in colorButtons.values) {
            button.icon = null
        }

        // A theme with no entry in colorButtons ends up with no button checked.
        colorButtons[theme]?.apply {
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_check)
            // The tick colour comes from WidgetsHelper for each theme, so it can differ per button
            // colour.
            iconTint = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), WidgetsHelper.getTickColor(theme)))
        }
    }

    // ---------- Tabs ----------

    private var currentTabIndex = -1

    private lateinit var tabs: List<TextView>

    /**
     * The order of the tabs list matters: index 0 is storage and 1 is battery, matching the
     * branches in selectTab.
     */
    private fun setupTabs() {
        tabs = listOf(
            binding.storageTab,
            binding.batteryTab
        )

        // zip stops at the shorter list, so a tab without a matching title keeps its layout text.
        tabs.zip(WidgetsHelper.getTabTitles()) { tab, title -> tab.text = title }

        binding.storageTab.setOnClickListener { selectTab(0) }
        binding.batteryTab.setOnClickListener { selectTab(1) }

        selectTab(0)
    }

    private fun selectTab(index: Int) {
        // Reselecting the current tab does nothing; the initial -1 makes sure the first
        // selectTab(0) is not skipped.
        if (currentTabIndex == index) return
        currentTabIndex = index

        tabs.forEach { it.isActivated = false }
        tabs[index].isActivated = true

        // A view can have only one parent, so the previous roots are removed before adding; adding
        // an already attached root would throw IllegalStateException.
        binding.smallPreview.removeAllViews()
        binding.largePreview.removeAllViews()

        when (index) {
            0 -> {
                binding.smallPreview.addView(smallStorageView.root)
                binding.largePreview.addView(largeStorageView.root)

                (smallStorageView.root.layoutParams as MarginLayoutParams).apply {
                    // The cast works because the roots were inflated against these containers, so
                    // they carry the containers' layout params type; the small preview gets 150 by
                    // 110 and the large 250 by 150, both passed through px.
                    width = 150.px
                    height = 110.px
                }

                (largeStorageView.root.layoutParams as MarginLayoutParams).apply {
                    width = 250.px
                    height = 150.px
                }
            }

            1 -> {
                binding.smallPreview.addView(smallBatteryView.root)
                binding.largePreview.addView(largeBatteryView.root)

                (smallBatteryView.root.layoutParams as MarginLayoutParams).apply {
                    width = 150.px
                    height = 110.px
                }

                (largeBatteryView.root.layoutParams as MarginLayoutParams).apply {
                    width = 250.px
                    height = 150.px
                }
            }
        }

        // Draws the newly shown pair with the current theme; without it the views would keep their
        // last styling.
        updatePreviews()
    }

    /**
     * Any index other than 0 counts as battery, including the initial -1.
     */
    private fun updatePreviews() {
        if (currentTabIndex == 0) {
            updateStoragePreviews()
        } else {
            updateBatteryPreviews()
        }
    }

    private fun updateStoragePreviews() {
        // The storage numbers are read again on every redraw, so a theme change also refreshes
        // them; used and total are set as text as they are.
        val entry = createStorageEntry(requireContext())

        // One background bitmap is built per redraw and shared by both image views.
        val background = createWidgetBackground(requireContext(), currentTheme)

        smallStorageView.widgetBackground.setImageBitmap(background)
        largeStorageView.widgetBackground.setImageBitmap(background)

        // Title
        listOf(smallStorageView.storageWidgetTitle, largeStorageView.storageWidgetTitle).forEach {
            it.text = L.t("Storage")
            it.setTextColor(currentTheme.textColor)
        }

        // Value
        listOf(smallStorageView.storageWidgetValue, largeStorageView.storageWidgetValue).forEach {
            it.text = entry.used
            it.setTextColor(currentTheme.valueTextColor)
        }

        smallStorageView.storageWidgetIcon.setColorFilter(currentTheme.storage.smallIconColor)
        largeStorageView.storageWidgetIcon.setColorFilter(currentTheme.storage.largeIconColor)

        largeStorageView.storageWidgetLogo.setColorFilter(currentTheme.logoColor)

        largeStorageView.storageWidgetValueExtra.apply {
            // The {0} placeholder in the translated string is filled with the total.
            text = L.t("of {0}", entry.total)
            setTextColor(currentTheme.storage.secondaryTextColor)
        }

        // A separate circle bitmap is built for each widget size.
        smallStorageView.storageWidgetIndicatorCircle
            .setImageBitmap(createCircleBitmap(entry, WidgetSize.SMALL, currentTheme))

        largeStorageView.storageWidgetIndicatorCircle
            .setImageBitmap(createCircleBitmap(entry, WidgetSize.LARGE, currentTheme))
    }

    private fun updateBatteryPreviews() {
        val batteryInfo = BatteryInfo()
        // Registering with a null receiver only returns the sticky ACTION_BATTERY_CHANGED intent
        // and registers nothing; the !! throws if no such intent exists.
        batteryInfo.load(requireContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))!!)

        val background = createWidgetBackground(requireContext(), currentTheme)

        smallBatteryView.widgetBackground.setImageBitmap(background)
        largeBatteryView.widgetBackground.setImageBitmap(background)

        // Title
        listOf(smallBatteryView.batteryWidgetTitle, largeBatteryView.batteryWidgetTitle).forEach {
            it.text = L.t("Battery")
            it.setTextColor(currentTheme.textColor)
        }

        // Value
        listOf(smallBatteryView.batteryWidgetValue, largeBatteryView.batteryWidgetValue).forEach {
            // percentage is used as a fraction and truncated, so 0.876 gives 87 and then "87%".
            it.text = "${(batteryInfo.percentage * 100).toInt()}%"
            it.setTextColor(currentTheme.valueTextColor)
        }

        smallBatteryView.batteryWidgetIcon.setColorFilter(currentTheme.battery.borderColor)
        largeBatteryView.batteryWidgetIcon.setColorFilter(currentTheme.battery.borderColor)

        smallBatteryView.batteryWidgetIconFill.setColorFilter(currentTheme.battery.fillColor)
        largeBatteryView.batteryWidgetIconFill.setColorFilter(currentTheme.battery.fillColor)

        largeBatteryView.batteryWidgetChargeStatus.apply {
            text = batteryInfo.state
            setTextColor(currentTheme.battery.secondaryTextColor)
        }

        largeBatteryView.batteryWidgetLogo.setColorFilter(currentTheme.logoColor)

        // The right padding narrows the fill as charge drops: 14 when full, 67 when empty, and at
        // 0.5 it is 14 + 26.5 = 40.5, which toInt cuts to 40 before px.
        largeBatteryView.batteryWidgetIconFillContainer.setPadding(
            5.px, 5.px,
            (14 + (1 - batteryInfo.percentage) * 53).toInt().px, 5.px
        )

        // Same scheme for the small icon: 13 when full, 57 when empty, and at 0.25 it is 13 + 33 =
        // 46.
        smallBatteryView.batteryWidgetIconFillContainer.setPadding(
            5.px, 5.px,
            (13 + (1 - batteryInfo.percentage) * 44).toInt().px, 5.px
        )
    }

    companion object {
        /**
         * Key under which the chosen WidgetThemeType is put in each widget update broadcast.
         */
        const val EXTRA_THEME = "extra_widget_theme"
    }
}
