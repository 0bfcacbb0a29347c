// Stand-in for com.rd.PageIndicatorView (not served by any registry): a row of dots, one per page, the selected one drawn in another colour.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Reads from the layout, by attribute name: `app:piv_count` (number of dots), and optionally
 * `app:piv_selectedColor` / `app:piv_unselectedColor` (colour values or @color references).
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    /**
     * The dot count is read only once, from piv_count in the layout; this stub offers no way to
     * change it later, unlike the library's PageIndicatorView, which has setCount.
     */
    val count: Int
    var selection: Int = 0
        private set

    private val selectedColor: Int
    private val unselectedColor: Int
    /**
     * Dot size and gap are fixed here; this stub does not read piv_radius or piv_padding from the
     * layout, as the library does.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        var count = 0
        var selectedColor = Color.WHITE
        var unselectedColor = 0x66FFFFFF
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "piv_count" -> count = attrs.getAttributeIntValue(i, 0)
                    "piv_selectedColor" -> selectedColor = colorAt(attrs, i, selectedColor)
                    "piv_unselectedColor" -> unselectedColor = colorAt(attrs, i, unselectedColor)
                }
            }
        }
        this.count = count.coerceAtLeast(0)
        this.selectedColor = selectedColor
        this.unselectedColor = unselectedColor
    }

    private fun colorAt(attrs: AttributeSet, index: Int, default: Int): Int {
        val resource = attrs.getAttributeResourceValue(index, 0)
        return if (resource != 0) context.getColor(resource) else attrs.getAttributeIntValue(index, default)
    }

    /** Selects the dot at [position] without animation; out-of-range positions are clamped. */
    fun setSelected(position: Int) {
        selection = position.coerceIn(0, (count - 1).coerceAtLeast(0))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count > 0) (count * 2 * radius + (count - 1) * spacing).toInt() else 0
        val height = (2 * radius).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val rowWidth = count * 2 * radius + (count - 1) * spacing
        val startX = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2 + radius
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
            paint.color = if (i == selection) selectedColor else unselectedColor
            canvas.drawCircle(startX + i * (2 * radius + spacing), centerY, radius, paint)
        }
    }
}
