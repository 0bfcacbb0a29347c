/*
 * Gives typed access to the views of the onboarding_permission_card layout, which is inflated
 * straight into a parent the caller supplies. inflate adds the layout's contents to parent and
 * then binds parent itself, so getRoot returns that parent and the lookups search its descendants.
 * bind throws if any of check_circle, icon, subtitle or title is absent.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class OnboardingPermissionCardBinding implements ViewBinding {
  /**
   * Holds whatever view bind received, such as the parent passed to inflate, so it is typed as
   * plain View and never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView checkCircle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private OnboardingPermissionCardBinding(@NonNull View rootView, @NonNull ImageView checkCircle,
      @NonNull ImageView icon, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.checkCircle = checkCircle;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required, because the views are inflated directly into it.
   */
  @NonNull
  public static OnboardingPermissionCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws here, before any inflation is done.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent.
    inflater.inflate(R.layout.onboarding_permission_card, parent);
    return bind(parent);
  }

  @NonNull
  public static OnboardingPermissionCardBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null breaks out with id naming that view, so the message reports the
    // first missing one in the order check_circle, icon, subtitle, title.
    missingId: {
      id = R.id.check_circle;
      ImageView checkCircle = ViewBindings.findChildViewById(rootView, id);
      if (checkCircle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Unlike the other bindings, no cast is applied: rootView is stored as given.
      return new OnboardingPermissionCardBinding(rootView, checkCircle, icon, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
