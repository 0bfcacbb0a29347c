/*
 * Binds the onboarding permission layout, exposing four permission cards for calendar, contacts,
 * notifications and photos, a done button, and a title and subtitle. inflate inflates the layout
 * and passes the root to bind, which resolves seven child ids one after another and constructs the
 * binding only after all succeed. The lookups run in alphabetical field order, which also decides
 * which id the exception names when several views are missing.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.OnboardingPermissionCard;

public final class FragmentOnboardingPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OnboardingPermissionCard calendarPermissionTile;

  @NonNull
  public final OnboardingPermissionCard contactsPermissionTile;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final OnboardingPermissionCard notificationsPermissionTile;

  @NonNull
  public final OnboardingPermissionCard photosPermissionTile;

  /**
   * subtitle is a plain TextView while title is an AppCompatTextView. Each lookup's result is
   * converted to its field's type on assignment, so a view of a different class at that id fails
   * with ClassCastException.
   */
  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private FragmentOnboardingPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull OnboardingPermissionCard calendarPermissionTile,
      @NonNull OnboardingPermissionCard contactsPermissionTile,
      @NonNull MaterialButton doneButton,
      @NonNull OnboardingPermissionCard notificationsPermissionTile,
      @NonNull OnboardingPermissionCard photosPermissionTile, @NonNull TextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.calendarPermissionTile = calendarPermissionTile;
    this.contactsPermissionTile = contactsPermissionTile;
    this.doneButton = doneButton;
    this.notificationsPermissionTile = notificationsPermissionTile;
    this.photosPermissionTile = photosPermissionTile;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout_ attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With seven lookups, each break leaves id at the failing one. For example, if only
    // done_button is absent, the calendar and contacts tiles pass and id becomes R.id.done_button;
    // the lookups for notifications, photos, subtitle and title never run.
    missingId: {
      id = R.id.calendar_permission_tile;
      OnboardingPermissionCard calendarPermissionTile = ViewBindings.findChildViewById(rootView, id);
      if (calendarPermissionTile == null) {
        break missingId;
      }

      id = R.id.contacts_permission_tile;
      OnboardingPermissionCard contactsPermissionTile = ViewBindings.findChildViewById(rootView, id);
      if (contactsPermissionTile == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.notifications_permission_tile;
      OnboardingPermissionCard notificationsPermissionTile = ViewBindings.findChildViewById(rootView, id);
      if (notificationsPermissionTile == null) {
        break missingId;
      }

      id = R.id.photos_permission_tile;
      OnboardingPermissionCard photosPermissionTile = ViewBindings.findChildViewById(rootView, id);
      if (photosPermissionTile == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter order. Four parameters share
      // the OnboardingPermissionCard type, so swapping two tiles would still compile.
      return new FragmentOnboardingPermissionBinding((ConstraintLayout) rootView,
          calendarPermissionTile, contactsPermissionTile, doneButton, notificationsPermissionTile,
          photosPermissionTile, subtitle, title);
    }
    // getResourceName maps the stored int id to its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
