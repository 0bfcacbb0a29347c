/*
 * Binds the views of the fragment_settings layout to typed fields. These are eight SettingsItem
 * rows, a back ImageButton, a title TextView, a MaterialCardView, a ConstraintLayout header and a
 * LinearLayout under a ConstraintLayout root. Callers either inflate through one of the inflate
 * overloads, both ending in bind, or call bind on an existing view. bind looks up all thirteen ids
 * in a fixed order and constructs the binding only if every one is found. The first missing id is
 * reported in a NullPointerException.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.SettingsItem;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. The thirteen children are public final fields that never
   * change after the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Each of the eight SettingsItem fields must match a view of that class in the layout, or the
   * cast in bind throws a ClassCastException.
   */
  @NonNull
  public final SettingsItem settingsLanguage;

  @NonNull
  public final SettingsItem settingsLicense;

  @NonNull
  public final SettingsItem settingsPrivacy;

  @NonNull
  public final SettingsItem settingsShare;

  @NonNull
  public final SettingsItem settingsSubscription;

  @NonNull
  public final SettingsItem settingsSupport;

  @NonNull
  public final SettingsItem settingsTerms;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final SettingsItem settingsVersion;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * bind is the only caller, and it passes a found, non-null view for every parameter.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull MaterialCardView contentContainer,
      @NonNull ConstraintLayout headerContainer, @NonNull SettingsItem settingsLanguage,
      @NonNull SettingsItem settingsLicense, @NonNull SettingsItem settingsPrivacy,
      @NonNull SettingsItem settingsShare, @NonNull SettingsItem settingsSubscription,
      @NonNull SettingsItem settingsSupport, @NonNull SettingsItem settingsTerms,
      @NonNull TextView settingsTitle, @NonNull SettingsItem settingsVersion,
      @NonNull LinearLayout topContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.settingsLanguage = settingsLanguage;
    this.settingsLicense = settingsLicense;
    this.settingsPrivacy = settingsPrivacy;
    this.settingsShare = settingsShare;
    this.settingsSubscription = settingsSubscription;
    this.settingsSupport = settingsSupport;
    this.settingsTerms = settingsTerms;
    this.settingsTitle = settingsTitle;
    this.settingsVersion = settingsVersion;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the root lacks parent-derived layout params
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent while
    // inflate still returns the root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out of this block before the return, leaving id at the
    // value that failed. Because the checks run in this order, a layout missing both
    // settings_share and settings_terms reports only settings_share.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.settings_language;
      // The lookup is limited to views under rootView. A view with this id but of another class
      // fails the implicit SettingsItem cast here.
      SettingsItem settingsLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguage == null) {
        break missingId;
      }

      id = R.id.settings_license;
      SettingsItem settingsLicense = ViewBindings.findChildViewById(rootView, id);
      if (settingsLicense == null) {
        break missingId;
      }

      id = R.id.settings_privacy;
      SettingsItem settingsPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacy == null) {
        break missingId;
      }

      id = R.id.settings_share;
      SettingsItem settingsShare = ViewBindings.findChildViewById(rootView, id);
      if (settingsShare == null) {
        break missingId;
      }

      id = R.id.settings_subscription;
      SettingsItem settingsSubscription = ViewBindings.findChildViewById(rootView, id);
      if (settingsSubscription == null) {
        break missingId;
      }

      id = R.id.settings_support;
      SettingsItem settingsSupport = ViewBindings.findChildViewById(rootView, id);
      if (settingsSupport == null) {
        break missingId;
      }

      id = R.id.settings_terms;
      SettingsItem settingsTerms = ViewBindings.findChildViewById(rootView, id);
      if (settingsTerms == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.settings_version;
      SettingsItem settingsVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingsVersion == null) {
        break missingId;
      }

      id = R.id.top_container;
      // top_container is checked last because the lookups follow the order of the id names, not
      // the order of the views in the layout.
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Runs only when all thirteen children exist. The root must be a ConstraintLayout, or this
      // cast throws a ClassCastException.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, backButton, contentContainer,
          headerContainer, settingsLanguage, settingsLicense, settingsPrivacy, settingsShare,
          settingsSubscription, settingsSupport, settingsTerms, settingsTitle, settingsVersion,
          topContainer);
    }
    // Example: if settings_license is missing, back_button through settings_language are found,
    // then id becomes R.id.settings_license and control lands here. getResourceName gives a name
    // of the form package:id/settings_license for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
