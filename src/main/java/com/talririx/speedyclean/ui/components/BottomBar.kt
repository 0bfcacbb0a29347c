/*
 * Horizontal navigation bar with five icons. Four of them act as selectable tabs whose highlight
 * moves through selectItem, while the smart scan click bypasses selectItem and only reports
 * through onItemClicked. selectItem records the prior tab in previousItem, repaints the old and
 * new icons, stores the new selection, and then notifies the listener unless told not to. The
 * selection starts at HOME.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talririx.speedyclean.R
import com.talririx.speedyclean.util.px

class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {

    private val home: ImageView
    private val results: ImageView
    private val smartScan: ImageView
    private val speedTest: ImageView
    private val widgets: ImageView
    var previousItem: BarItem? = null
    private var selectedItem = BarItem.HOME

    var onItemClicked: (BarItem) -> Unit = {}

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.bottom_bar, this, true)
        setPadding(30.px, 10.px, 30.px, 10.px)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.content_text)

        home = layout.findViewById(R.id.bar_home)
        results = layout.findViewById(R.id.bar_clean_results)
        smartScan = layout.findViewById(R.id.bar_smart_scan)
        speedTest = layout.findViewById(R.id.bar_speed_test)
        widgets = layout.findViewById(R.id.bar_widgets)

        home.setOnClickListener { selectItem(BarItem.HOME) }
        results.setOnClickListener {
            selectItem(BarItem.RESULTS)
        }
        smartScan.setOnClickListener {
            onItemClicked(BarItem.SMART_SCAN)
        }
        speedTest.setOnClickListener { selectItem(BarItem.SPEED_TEST) }
        widgets.setOnClickListener { selectItem(BarItem.WIDGETS) }
    }

    private fun getElementFor(item: BarItem) : ImageView {
        return when(item) {
            BarItem.HOME -> home
            BarItem.RESULTS -> results
            // Smart scan has no highlight state, so passing it to selectItem or setHighlightedItem
            // throws.
            BarItem.SMART_SCAN -> throw Exception()
            BarItem.SPEED_TEST -> speedTest
            BarItem.WIDGETS -> widgets
        }
    }

    fun selectItem(item: BarItem, force: Boolean = false, performAction: Boolean = true) {
        // Reselecting the current tab is ignored unless force is true. With force, previousItem
        // ends up equal to the new item.
        if (item == selectedItem && !force) return
        previousItem = selectedItem

        setHighlightedItem(item)
        selectedItem = item

        // With performAction false, callers can move the highlight without invoking the listener.
        if (performAction) onItemClicked(item)
    }

    /**
     * Must run before selectedItem is updated, because it reads the still-current selection to
     * find the icon to dim. The selected background goes on each icon's parent, not on the icon
     * itself.
     */
    fun setHighlightedItem(item: BarItem) {
        val previous = getElementFor(selectedItem)
        previous.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_grey))
        (previous.parent as View).setBackgroundResource(0)

        val newSelection = getElementFor(item)
        newSelection.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue))
        (newSelection.parent as View).setBackgroundResource(R.drawable.bottom_bar_selected_gradient)
    }

    enum class BarItem {
        HOME,
        RESULTS,
        SMART_SCAN,
        SPEED_TEST,
        WIDGETS
    }

}
