/*
 * Binds the onboarding screens layout: a ViewPager2 pager, a page indicator, a next button and a
 * plain view with id gradient_view. inflate delegates to bind, which looks up the four ids in turn
 * and builds the binding only when all are present. Otherwise it throws with the missing id's
 * resource name. The fields are final and set once, so an instance keeps pointing at the view tree
 * it was bound to.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.rd.PageIndicatorView;
import com.talririx.speedyclean.R;

public final class FragmentOnboardingScreensBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * gradientView is typed as plain View, so any view class at gradient_view is accepted.
   */
  @NonNull
  public final View gradientView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final ViewPager2 pager;

  private FragmentOnboardingScreensBinding(@NonNull ConstraintLayout rootView,
      @NonNull View gradientView, @NonNull MaterialButton nextButton,
      @NonNull PageIndicatorView pageIndicator, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingScreensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingScreensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; attaching happens separately and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_screens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingScreensBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If pager is the only missing view, the first three lookups succeed and id is R.id.pager when
    // control leaves this block.
    missingId: {
      id = R.id.gradient_view;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentOnboardingScreensBinding((ConstraintLayout) rootView, gradientView,
          nextButton, pageIndicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
