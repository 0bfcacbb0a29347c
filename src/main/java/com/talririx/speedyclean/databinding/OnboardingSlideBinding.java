/*
 * Gives typed access to the onboarding_slide layout, a ConstraintLayout root with an icon and two
 * text views. inflate builds the layout and hands its top view to bind. bind finds page_icon,
 * screen_description and screen_title in that order and throws at the first one missing.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class OnboardingSlideBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pageIcon;

  @NonNull
  public final TextView screenDescription;

  @NonNull
  public final TextView screenTitle;

  private OnboardingSlideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pageIcon,
      @NonNull TextView screenDescription, @NonNull TextView screenTitle) {
    this.rootView = rootView;
    this.pageIcon = pageIcon;
    this.screenDescription = screenDescription;
    this.screenTitle = screenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The slide is inflated detached, so root is the slide's own top view. attachToParent then
    // decides whether it is added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.onboarding_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSlideBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id set to the view being sought, so the constructor is
    // skipped.
    missingId: {
      id = R.id.page_icon;
      ImageView pageIcon = ViewBindings.findChildViewById(rootView, id);
      if (pageIcon == null) {
        break missingId;
      }

      id = R.id.screen_description;
      TextView screenDescription = ViewBindings.findChildViewById(rootView, id);
      if (screenDescription == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      // All three views were found. The cast throws a ClassCastException if the slide's top view
      // is not a ConstraintLayout.
      return new OnboardingSlideBinding((ConstraintLayout) rootView, pageIcon, screenDescription,
          screenTitle);
    }
    // Turns the failed id into its resource name, such as one ending in id/screen_title when that
    // is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
