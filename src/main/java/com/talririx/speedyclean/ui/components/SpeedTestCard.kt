/*
 * Card showing a speed-test result as an icon, title and value inflated from speedtest_card, with
 * starting content taken from XML attributes. Through LoadableView, setLoading swaps the value
 * text for a progress bar and back, so only one of them shows at a time.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.talririx.speedyclean.R
import com.talririx.speedyclean.ui.components.base.LoadableView

class SpeedTestCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), LoadableView {

    private val iconView: ImageView
    private val titleTextView: TextView
    private val valueTextView: TextView
    private val loadingView: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.speedtest_card, this, true).let {
            iconView = it.findViewById(R.id.test_icon)
            titleTextView = it.findViewById(R.id.test_title)
            valueTextView = it.findViewById(R.id.test_value)
            loadingView = it.findViewById(R.id.test_progress)

            // Read only after the views are bound, because setIcon, setTitle and setValue write
            // straight into them; a missing attribute gives null and leaves that view empty.
            context.obtainStyledAttributes(attrs, R.styleable.SpeedTestCard, 0, 0).let {
                setIcon(it.getDrawable(R.styleable.SpeedTestCard_icon))
                setTitle(it.getString(R.styleable.SpeedTestCard_title))
                setValue(it.getString(R.styleable.SpeedTestCard_value))
                it.recycle()
            }
        }
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setTitle(text: CharSequence?) {
        titleTextView.text = text
    }

    fun setValue(text: CharSequence?) {
        valueTextView.text = text
    }

    /**
     * Both visibilities are set on every call, so the two views stay opposite whatever state came
     * before; GONE also frees the hidden view's space.
     */
    override fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        valueTextView.visibility = if (loading) View.GONE else View.VISIBLE
    }
}
