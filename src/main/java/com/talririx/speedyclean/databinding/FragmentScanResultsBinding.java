/*
 * Binds the thirteen views of the fragment_scan_results layout to typed fields under a
 * ConstraintLayout root. These are four DashboardCleanTile tiles, an ArcProgressGauge, back and
 * settings ImageButtons, two titles and four containers. Inflation goes through the inflate
 * overloads, which pass the new tree to bind. bind may also be called on a view inflated
 * elsewhere. bind checks each id in order and returns a binding only when all are present, else it
 * throws a NullPointerException naming the first absent id.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.ArcProgressGauge;
import com.talririx.speedyclean.ui.components.DashboardCleanTile;

public final class FragmentScanResultsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, so callers reach the tree's top only through the
   * ViewBinding interface method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final DashboardCleanTile calendarCleanTile;

  @NonNull
  public final TextView cleanTitle;

  /**
   * Declared as AppCompatTextView rather than TextView, so the view with this id must be an
   * AppCompatTextView or the cast in bind fails.
   */
  @NonNull
  public final AppCompatTextView completeStateTitle;

  @NonNull
  public final DashboardCleanTile contactsCleanTile;

  @NonNull
  public final MaterialCardView contentContainer;

  /**
   * Typed as LinearLayoutCompat, a different class from the LinearLayout used for topContainer,
   * and each must match its own view's class.
   */
  @NonNull
  public final LinearLayoutCompat guide;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final DashboardCleanTile photosCleanTile;

  @NonNull
  public final ArcProgressGauge progressGauge;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final DashboardCleanTile videosCleanTile;

  private FragmentScanResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull DashboardCleanTile calendarCleanTile,
      @NonNull TextView cleanTitle, @NonNull AppCompatTextView completeStateTitle,
      @NonNull DashboardCleanTile contactsCleanTile, @NonNull MaterialCardView contentContainer,
      @NonNull LinearLayoutCompat guide, @NonNull ConstraintLayout headerContainer,
      @NonNull DashboardCleanTile photosCleanTile, @NonNull ArcProgressGauge progressGauge,
      @NonNull ImageButton settingsButton, @NonNull LinearLayout topContainer,
      @NonNull DashboardCleanTile videosCleanTile) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.calendarCleanTile = calendarCleanTile;
    this.cleanTitle = cleanTitle;
    this.completeStateTitle = completeStateTitle;
    this.contactsCleanTile = contactsCleanTile;
    this.contentContainer = contentContainer;
    this.guide = guide;
    this.headerContainer = headerContainer;
    this.photosCleanTile = photosCleanTile;
    this.progressGauge = progressGauge;
    this.settingsButton = settingsButton;
    this.topContainer = topContainer;
    this.videosCleanTile = videosCleanTile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a hierarchy
    // and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params for the root, while false keeps inflate returning
    // this layout's root, the view bind expects.
    View root = inflater.inflate(R.layout.fragment_scan_results, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanResultsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block acts as an early exit. Each null lookup breaks out past the return, and
    // the lines after the block turn the last assigned id into the error message.
    missingId: {
      id = R.id.back_button;
      // findChildViewById returns null if no view under rootView has this id. The result is then
      // cast to ImageButton, and a mismatched class throws a ClassCastException.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.calendar_clean_tile;
      DashboardCleanTile calendarCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (calendarCleanTile == null) {
        break missingId;
      }

      id = R.id.clean_title;
      TextView cleanTitle = ViewBindings.findChildViewById(rootView, id);
      if (cleanTitle == null) {
        break missingId;
      }

      id = R.id.complete_state_title;
      AppCompatTextView completeStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (completeStateTitle == null) {
        break missingId;
      }

      id = R.id.contacts_clean_tile;
      DashboardCleanTile contactsCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (contactsCleanTile == null) {
        break missingId;
      }

      id = R.id.content_container;
      MaterialCardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.guide;
      LinearLayoutCompat guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.photos_clean_tile;
      DashboardCleanTile photosCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (photosCleanTile == null) {
        break missingId;
      }

      id = R.id.progress_gauge;
      ArcProgressGauge progressGauge = ViewBindings.findChildViewById(rootView, id);
      if (progressGauge == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.videos_clean_tile;
      DashboardCleanTile videosCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (videosCleanTile == null) {
        break missingId;
      }

      // All thirteen children were found when this line runs. The root cast is the last check, and
      // a root of another type throws a ClassCastException.
      return new FragmentScanResultsBinding((ConstraintLayout) rootView, backButton,
          calendarCleanTile, cleanTitle, completeStateTitle, contactsCleanTile, contentContainer,
          guide, headerContainer, photosCleanTile, progressGauge, settingsButton, topContainer,
          videosCleanTile);
    }
    // Example: if guide is absent, the six earlier lookups pass, id becomes R.id.guide and the
    // break lands here. getResourceName yields a name of the form package:id/guide for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
