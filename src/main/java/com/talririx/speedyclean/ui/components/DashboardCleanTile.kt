/*
 * Compound dashboard tile that inflates its layout into itself, reads its icon, title and subtitle
 * from XML attributes once at construction, and then exposes them through the TileItem properties.
 * Clicks are passed on to the inner card, and a loading flag swaps the progress indicator with the
 * disclosure arrow.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.card.MaterialCardView
import com.talririx.speedyclean.R
import com.talririx.speedyclean.ui.components.base.TileItem

/**
 * Tile used on the Dashboard View.
 */
class DashboardCleanTile
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), TileItem {
  // Inflated with attachToRoot set to true, so the layout's views become children of this
  // LinearLayout; the lookups below depend on this running first, since Kotlin runs property
  // initializers in declaration order.
  private val content: View =
    LayoutInflater.from(context)
      .inflate(R.layout.dashboard_clean_tile, this, true)
  private val iconView: ImageView = content.findViewById(R.id.tile_icon)
  private val titleTextView: TextView = content.findViewById(R.id.tile_title)
  private val subtitleTextView: TextView = content.findViewById(R.id.tile_subtitle)
  private val card: MaterialCardView = content.findViewById(R.id.tile_card)
  private val progressView: ContentLoadingProgressBar = content.findViewById(R.id.tile_progress)
  private val disclosure: ImageView = content.findViewById(R.id.tile_disclosure)

  override var title: CharSequence
    get() = titleTextView.text
    set(value) {
      titleTextView.text = value
    }

  override var subtitle: CharSequence?
    get() = subtitleTextView.text
    set(value) {
      subtitleTextView.text = value
    }

  // The setter is private, so the icon is only set from the XML attribute in init; reading returns
  // whatever drawable the image view currently holds.
  override var icon: Drawable
    get() = iconView.drawable
    private set(value) {
      iconView.setImageDrawable(value)
    }

  init {
    val attributes =
      context.obtainStyledAttributes(attrs, R.styleable.DashboardCleanTile, 0, 0)
    // getDrawableOrThrow throws if the icon attribute is absent, so every use of this tile in XML
    // must supply one.
    icon = attributes.getDrawableOrThrow(R.styleable.DashboardCleanTile_icon_drawable)
    // title is non-null, so a missing attribute falls back to an empty string, while subtitle may
    // stay null.
    title = attributes.getString(R.styleable.DashboardCleanTile_title) ?: ""
    subtitle = attributes.getString(R.styleable.DashboardCleanTile_subtitle_text)
    attributes.recycle()
  }

  // The listener is attached to the inner card instead of to this layout.
  override fun setOnClickListener(listener: OnClickListener?) {
    card.setOnClickListener(listener)
  }

  // The two views are exclusive: true shows the progress bar and hides the disclosure, false does
  // the reverse, and GONE frees each hidden view's space.
  override fun setLoading(loading: Boolean) {
    progressView.visibility = if (loading) VISIBLE else GONE
    disclosure.visibility = if (loading) GONE else VISIBLE
  }
}
