/*
 * Dashboard tile for the security section that inflates its own layout and is driven only through
 * setters, reading no XML attributes. Callers set title, subtitle and badge count, and control the
 * progress bar and the disclosure arrow through separate calls.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.card.MaterialCardView
import com.talririx.speedyclean.R

/**
 * Tile used on the Dashboard View.
 */
class DashboardSecurityTile
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  // Inflated into this layout with attachToRoot true before the lookups below, which depend on the
  // views already being attached.
  private val content: View =
    LayoutInflater.from(context)
      .inflate(R.layout.dashboard_security_tile, this, true)
  private val card: MaterialCardView = content.findViewById(R.id.security_card)
  private val badgeCountView: TextView = content.findViewById(R.id.badge_count)
  private val titleTextView: TextView = content.findViewById(R.id.tile_title)
  private val subtitleTextView: TextView = content.findViewById(R.id.tile_subtitle)
  private val progressBar: ContentLoadingProgressBar = content.findViewById(R.id.tile_progress)
  private val disclosure: ImageView = content.findViewById(R.id.tile_disclosure)

  fun setTitle(title: CharSequence?) {
    titleTextView.text = title
  }

  fun setSubtitle(subtitle: CharSequence?) {
    subtitleTextView.text = subtitle
  }

  // Zero or negative counts hide the badge, yet the text is still written, so setBadgeCount(0)
  // leaves "0" in a hidden view.
  fun setBadgeCount(count: Int) {
    badgeCountView.visibility = if (count > 0) VISIBLE else GONE
    badgeCountView.text = count.toString()
  }

  // Only the progress bar changes here; the disclosure arrow is left to toggleDisclosure, so
  // callers handle both when loading starts or ends.
  fun setLoading(loading: Boolean) {
    progressBar.visibility = if (loading) VISIBLE else GONE
  }

  fun toggleDisclosure(show: Boolean) {
    disclosure.visibility = if (show) VISIBLE else GONE
  }

  // The listener is attached to the inner card instead of to this layout.
  override fun setOnClickListener(listener: OnClickListener?) {
    card.setOnClickListener(listener)
  }
}
