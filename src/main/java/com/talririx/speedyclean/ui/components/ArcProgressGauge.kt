/*
 * Compound view that inflates a layout holding an arc gauge, an icon, a progress label, a title
 * and a description, then fills them from XML attributes at construction. Progress can be set with
 * or without rewriting the label. When the label is rewritten, it becomes the number followed by a
 * smaller percent sign, built by createProgressSpan. The inner gauge is internal so that
 * animations in this module can drive it directly.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.lzyzsd.circleprogress.ArcProgress
import com.talririx.speedyclean.R

class ArcProgressGauge  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attrs, defStyle) {
    internal val gauge: ArcProgress
    private val iconView: ImageView
    private val progressText: TextView
    private val titleView: TextView
    private val descriptionView: TextView

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.arc_progress_layout, this, true)
        gauge = layout.findViewById(R.id.gauge_progress_bar)
        iconView = layout.findViewById(R.id.gauge_icon)
        progressText = layout.findViewById(R.id.gauge_progress)
        titleView = layout.findViewById(R.id.gauge_title)
        descriptionView = layout.findViewById(R.id.gauge_description)


        val attrs = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressGauge, 0, 0)
        attrs.getDrawable(R.styleable.ArcProgressGauge_icon)?.let { setIcon(it) }
        setTitle(attrs.getString(R.styleable.ArcProgressGauge_gauge_title))
        setDescription(attrs.getString(R.styleable.ArcProgressGauge_gauge_description))
        // Progress defaults to 50 when the attribute is absent. The label is not derived from it
        // here, so the text attribute read next decides what shows, and that text may be null.
        setProgress(attrs.getInt(R.styleable.ArcProgressGauge_gauge_progress, 50), updateText = false)
        setProgressText(attrs.getString(R.styleable.ArcProgressGauge_gauge_progress_text))

        // Returns the TypedArray to the system; it must come after every read above.
        attrs.recycle()
    }

    fun setProgress(progress: Int, updateText: Boolean = true) {
        gauge.progress = progress
        if (updateText) setProgressText(createProgressSpan(progress.toString(), "%"))
    }

    fun setProgressText(text: CharSequence?) {
        progressText.text = text
    }

    fun createProgressSpan(progress: String, secondary: String): SpannableString {
        val fullText = "$progress$secondary"
        val span = SpannableString(fullText)
        // For progress "42" and secondary "%", fullText is "42%" and start is 2, so only "%" is
        // drawn at 70% size.
        val start = fullText.indexOf(secondary)
        span.setSpan(RelativeSizeSpan(0.7f), start, fullText.length, 0)
        return span
    }

    fun setIcon(drawable: Drawable) {
        iconView.setImageDrawable(drawable)
    }

    fun setTitle(text: CharSequence?) {
        titleView.text = text
    }

    fun setDescription(text: CharSequence?) {
        descriptionView.text = text
    }

}
