/*
 * Onboarding card that shows a permission's icon, title and description, read from XML attributes,
 * next to a check circle. It implements Checkable by keeping the state in a field and loading the
 * matching circle drawable on each change. Title and subtitle can also be replaced after
 * construction.
 */
package com.talririx.speedyclean.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.talririx.speedyclean.R

class OnboardingPermissionCard
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), Checkable {
  // Starts false; init does not call setChecked.
  private var checkedState = false
  private val content: View = LayoutInflater.from(context)
    .inflate(R.layout.onboarding_permission_card, this, true)
  private val icon: ImageView = content.findViewById(R.id.icon)
  private val titleTextView: TextView = content.findViewById(R.id.title)
  private val subtitleTextView: TextView = content.findViewById(R.id.subtitle)
  private val checkCircle: ImageView = content.findViewById(R.id.check_circle)

  init {
    val attributes =
      context.obtainStyledAttributes(
        attrs,
        R.styleable.OnboardingPermissionCard,
        0,
        0
      )
    // A missing attribute gives a null drawable, which leaves the icon empty.
    icon.setImageDrawable(attributes.getDrawable(R.styleable.OnboardingPermissionCard_icon_drawable))
    titleTextView.text = attributes.getString(R.styleable.OnboardingPermissionCard_title_text)
    subtitleTextView.text = attributes.getString(R.styleable.OnboardingPermissionCard_description_text)
    attributes.recycle()
  }

  fun setTitle(title: String?) {
    titleTextView.text = title
  }

  fun setSubtitle(subtitle: String?) {
    subtitleTextView.text = subtitle
  }

  // The drawable is loaded again from resources on every call, even when the state does not
  // change.
  override fun setChecked(checked: Boolean) {
    checkedState = checked
    checkCircle.setImageDrawable(
      AppCompatResources.getDrawable(
        context,
        if (checkedState) R.drawable.ic_circle_check else R.drawable.ic_circle_uncheck
      )
    )
  }

  override fun isChecked(): Boolean {
    return checkedState
  }

  override fun toggle() {
    // Uses the isChecked setter so the check circle follows the new state.
    isChecked = !checkedState
  }
}
