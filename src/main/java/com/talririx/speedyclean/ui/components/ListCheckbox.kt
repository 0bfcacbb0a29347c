/*
 * Image view that acts as a checkbox by swapping between two drawables, and implements Checkable
 * so that list code can set, read or toggle its state. Both drawables are resolved once in init,
 * from attributes or from the built-in circle icons, before the first state is applied.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.talririx.speedyclean.R

/**
 * Image view showing a checked or unchecked drawable depending on its state.
 */
class ListCheckbox
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {
  private var _checked = false
  // Both lateinit drawables are assigned in init before isChecked is first set, because setChecked
  // reads them.
  private lateinit var checkedDrawable: Drawable
  private lateinit var uncheckedDrawable: Drawable

  init {
    val attributes =
      context.obtainStyledAttributes(attrs, R.styleable.ListCheckbox, 0, 0)
    checkedDrawable = attributes.getDrawable(R.styleable.ListCheckbox_checked_icon_drawable)
      ?: ContextCompat.getDrawable(context, R.drawable.ic_circle_check)!!
    uncheckedDrawable = attributes.getDrawable(R.styleable.ListCheckbox_unchecked_icon_drawable)
      ?: ContextCompat.getDrawable(context, R.drawable.ic_circle_uncheck)!!
    // With no attribute given the view starts checked, because the default passed here is true.
    isChecked = attributes.getBoolean(R.styleable.ListCheckbox_is_checked, true)
    attributes.recycle()
  }

  override fun setChecked(checked: Boolean) {
    this._checked = checked
    setImageDrawable(if (_checked) checkedDrawable else uncheckedDrawable)
  }

  override fun isChecked(): Boolean {
    return _checked
  }

  override fun toggle() {
    // Goes through the isChecked setter rather than the field, so the drawable is swapped as well.
    isChecked = !_checked
  }
}
