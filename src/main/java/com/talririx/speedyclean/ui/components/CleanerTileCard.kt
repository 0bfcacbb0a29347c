/*
 * Tile view implementing CleanerTileItem that inflates a card with an icon, badge, spinner, title,
 * subtitle and disclosure arrow, and fills them from XML attributes. The icon, pastel color and
 * accent color attributes are required and throw when absent, while the title falls back to empty.
 * setLoading switches the tile to a loading look, with the icon tinted pastel, the spinner shown
 * in the accent color and the arrow hidden, and reverses it afterwards. The badge is visible only
 * for a positive count.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import com.talririx.speedyclean.R
import com.talririx.speedyclean.ui.components.base.CleanerTileItem

class CleanerTileCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), CleanerTileItem {

    private val iconView: ImageView
    private val badgeView: TextView
    private val progressView: ContentLoadingProgressBar
    private val titleView: TextView
    private val subtitleView: TextView
    private val disclosureView: ImageView
    override val pastelColor : Int
    override val accentColor: Int

    /**
     * Holds the XML disclosure setting; when it is false, toggleDisclosure never shows the arrow.
     */
    private var showingDisclosure: Boolean = true

    override var title: CharSequence
        get() = titleView.text
        set(value) { titleView.text = value }

    override var subtitle: CharSequence?
        get() = subtitleView.text
        set(value) { subtitleView.text = value }

    override var icon: Drawable
        get() = iconView.drawable
        /**
         * The setter is private, so outside code can only read the icon set from the XML
         * attribute.
         */
        private set(value) { iconView.setImageDrawable(value) }

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.cleaner_tile_card, this, true)

        iconView = layout.findViewById(R.id.tile_icon)
        badgeView = layout.findViewById(R.id.tile_badge)
        progressView = layout.findViewById(R.id.tile_progress)
        titleView = layout.findViewById(R.id.tile_title)
        subtitleView = layout.findViewById(R.id.tile_subtitle)
        disclosureView = layout.findViewById(R.id.tile_disclosure)

        val attrs = context.obtainStyledAttributes(attrs, R.styleable.CleanerTileCard, 0, 0)

        icon = attrs.getDrawableOrThrow(R.styleable.CleanerTileCard_icon)
        title = attrs.getString(R.styleable.CleanerTileCard_title).orEmpty()
        subtitle = attrs.getString(R.styleable.CleanerTileCard_subtitle)
        pastelColor = attrs.getColorOrThrow(R.styleable.CleanerTileCard_pastel)
        accentColor = attrs.getColorOrThrow(R.styleable.CleanerTileCard_accent_color)
        showingDisclosure = attrs.getBoolean(R.styleable.CleanerTileCard_disclosure, true)

        disclosureView.isVisible = showingDisclosure

        attrs.recycle()

        // Safe to run after recycle because it only uses the accentColor value already read.
        progressView.indeterminateTintList = ColorStateList.valueOf(accentColor)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) iconView.imageTintList = ColorStateList.valueOf(pastelColor)
        else {
            // Clearing the tint restores the drawable's own colors.
            iconView.imageTintList = null
        }
        progressView.isVisible = loading
        toggleDisclosure(!loading)
    }

    fun toggleDisclosure(show: Boolean) {
        if (!showingDisclosure) return
        disclosureView.isVisible = show
    }

    fun setBadgeCount(count: Int) {
        // Zero or negative counts hide the badge, but its text is still updated.
        badgeView.isVisible = count > 0
        badgeView.text = count.toString()
    }

}
