// Stand-in for com.cruxlab.sectionedrecyclerview.lib.SectionHeaderLayout (not served by any registry): a FrameLayout around the RecyclerView that pins the current section's header at its top.
package com.cruxlab.sectionedrecyclerview.lib

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The RecyclerView is expected as a child at the top of this layout. Once the header of the
 * section at the top of the list has scrolled (partly) out of view, and that section's header is
 * visible and pinned, a copy of it is shown over the list; the next section's header pushes it up.
 */
class SectionHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null
    private var manager: SectionDataManager? = null

    private var pinnedSection: BaseSectionAdapter? = null
    private var pinnedHolder: BaseSectionAdapter.HeaderViewHolder? = null

    private var updatePosted = false
    private var rebindPending = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scheduleUpdate(rebind = false)
        }
    }

    /**
     * Can be called again, e.g. with a new RecyclerView after the view is recreated.
     */
    fun attachTo(recyclerView: RecyclerView, sectionDataManager: SectionDataManager) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        manager = sectionDataManager
        sectionDataManager.headerLayout = this
        recyclerView.addOnScrollListener(scrollListener)
        clearPinned()
        scheduleUpdate(rebind = true)
    }

    /**
     * Called by the manager after a change; the pinned header is rebound once the list has laid
     * out again.
     */
    internal fun refresh() {
        scheduleUpdate(rebind = true)
    }

    // onScrolled also comes during the list's layout, when this layout's children must not be
    // added or removed, so updates run in a posted task (one per frame at most)
    private fun scheduleUpdate(rebind: Boolean) {
        rebindPending = rebindPending || rebind
        if (updatePosted) return
        updatePosted = true
        post {
            updatePosted = false
            val rebindNow = rebindPending
            rebindPending = false
            update(rebindNow)
        }
    }

    private fun update(rebind: Boolean) {
        val list = recyclerView ?: return
        val sections = manager ?: return
        val firstChild = list.getChildAt(0)
        val first = firstChild?.let { list.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        if (firstChild == null || first == RecyclerView.NO_POSITION || first >= sections.adapter.itemCount) {
            clearPinned()
            return
        }

        val span = sections.spanAt(first)
        val section = span.section
        val headerInView = span.isHeaderAt(first) && firstChild.top >= list.paddingTop
        if (!section.isHeaderVisible || !section.isHeaderPinned || headerInView) {
            clearPinned()
            return
        }

        var bind = rebind
        if (section !== pinnedSection) {
            clearPinned()
            val holder = section.createHeaderHolder(this)
            addView(
                holder.itemView,
                holder.itemView.layoutParams
                    ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            pinnedSection = section
            pinnedHolder = holder
            bind = true
        }
        val holder = pinnedHolder ?: return
        if (bind) section.bindHeaderHolder(holder)

        val nextHeader = if (span.end < sections.adapter.itemCount) {
            list.findViewHolderForAdapterPosition(span.end)?.itemView
        } else {
            null
        }
        val pinnedHeight = holder.itemView.height
        holder.itemView.translationY = if (nextHeader != null && pinnedHeight > 0) {
            minOf(0, nextHeader.top - pinnedHeight).toFloat()
        } else {
            0f
        }
    }

    private fun clearPinned() {
        pinnedHolder?.let { removeView(it.itemView) }
        pinnedHolder = null
        pinnedSection = null
    }
}
