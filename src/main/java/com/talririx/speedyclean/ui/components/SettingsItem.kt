/*
 * Compound settings row inflated from settings_item, holding an icon, a label and an optional
 * option text that are set from XML attributes during init. The icon and label share one click
 * listener, the option text has its own, and a null option hides that text.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talririx.speedyclean.R

class SettingsItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {

    private val iconView: ImageButton
    private val textView: TextView
    private val optionTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.settings_item, this, true).let {
            iconView = it.findViewById(R.id.item_icon)
            textView = it.findViewById(R.id.item_text)
            optionTextView = it.findViewById(R.id.item_option)

            // Attributes are read only after the three views are bound, because the setters write
            // straight into them; recycle releases the TypedArray.
            context.obtainStyledAttributes(attrs, R.styleable.SettingsItem, 0, 0).let {
                setIcon(it.getDrawable(R.styleable.SettingsItem_icon))
                setText(it.getString(R.styleable.SettingsItem_text))
                setOption(it.getString(R.styleable.SettingsItem_option))
                it.recycle()
            }
        }
    }

    /**
     * The listener goes only to the icon and label, not to this layout or the option text, so taps
     * on the option don't fire it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        iconView.setOnClickListener(l)
        textView.setOnClickListener(l)
    }

    fun setOnOptionClickListener(l: OnClickListener?) {
        optionTextView.setOnClickListener(l)
    }

    fun setIcon(icon: Drawable?) {
        iconView.setImageDrawable(icon)
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setOption(text: CharSequence?) {
        // GONE rather than INVISIBLE frees the option's space when there is no option.
        if (text == null) {
            optionTextView.visibility = View.GONE
        } else {
            optionTextView.visibility = View.VISIBLE
            optionTextView.text = text
        }
    }
}
