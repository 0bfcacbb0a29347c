/*
 * Binds the views of the fragment_scan layout to typed fields: five CleanerTileCard tiles, two
 * LinearLayout containers, two TextView titles, an ArcProgressGauge and an ImageView under a
 * ConstraintLayout root. Both inflate overloads end in bind, which can also be given a view that
 * was inflated elsewhere. bind finds every child by id and builds the object only when all of them
 * exist. Otherwise it throws a NullPointerException that names the first missing id. All fields
 * are final, so a binding never points at other views after construction.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.ArcProgressGauge;
import com.talririx.speedyclean.ui.components.CleanerTileCard;

public final class FragmentScanBinding implements ViewBinding {
  /**
   * The root stays private and is reached only through getRoot, while each child is a public final
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CleanerTileCard calendarItem;

  @NonNull
  public final CleanerTileCard contactsItem;

  @NonNull
  public final CleanerTileCard photosItem;

  @NonNull
  public final LinearLayout scanProgressItems;

  @NonNull
  public final LinearLayout scanProgressStatus;

  @NonNull
  public final TextView scanStageTitle;

  @NonNull
  public final TextView scanningStatusTitle;

  @NonNull
  public final CleanerTileCard securityItem;

  @NonNull
  public final ArcProgressGauge stageProgress;

  @NonNull
  public final ImageView topLogo;

  @NonNull
  public final CleanerTileCard videosItem;

  private FragmentScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull CleanerTileCard calendarItem, @NonNull CleanerTileCard contactsItem,
      @NonNull CleanerTileCard photosItem, @NonNull LinearLayout scanProgressItems,
      @NonNull LinearLayout scanProgressStatus, @NonNull TextView scanStageTitle,
      @NonNull TextView scanningStatusTitle, @NonNull CleanerTileCard securityItem,
      @NonNull ArcProgressGauge stageProgress, @NonNull ImageView topLogo,
      @NonNull CleanerTileCard videosItem) {
    this.rootView = rootView;
    this.calendarItem = calendarItem;
    this.contactsItem = contactsItem;
    this.photosItem = photosItem;
    this.scanProgressItems = scanProgressItems;
    this.scanProgressStatus = scanProgressStatus;
    this.scanStageTitle = scanStageTitle;
    this.scanningStatusTitle = scanningStatusTitle;
    this.securityItem = securityItem;
    this.stageProgress = stageProgress;
    this.topLogo = topLogo;
    this.videosItem = videosItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is not attached, so the caller
    // must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it. Attaching
    // stays false here because inflate would otherwise return the parent, and bind needs the
    // layout's own root. Attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skips the return and falls through to the
    // throw, with id still holding the id that was not found. The ids are checked in a fixed
    // order, so only the first missing one is reported.
    missingId: {
      id = R.id.calendar_item;
      // findChildViewById returns null when no view under rootView has this id. A view that has
      // the id but is not a CleanerTileCard fails the implicit cast with a ClassCastException
      // instead.
      CleanerTileCard calendarItem = ViewBindings.findChildViewById(rootView, id);
      if (calendarItem == null) {
        break missingId;
      }

      id = R.id.contacts_item;
      CleanerTileCard contactsItem = ViewBindings.findChildViewById(rootView, id);
      if (contactsItem == null) {
        break missingId;
      }

      id = R.id.photos_item;
      CleanerTileCard photosItem = ViewBindings.findChildViewById(rootView, id);
      if (photosItem == null) {
        break missingId;
      }

      id = R.id.scan_progress_items;
      LinearLayout scanProgressItems = ViewBindings.findChildViewById(rootView, id);
      if (scanProgressItems == null) {
        break missingId;
      }

      id = R.id.scan_progress_status;
      LinearLayout scanProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanProgressStatus == null) {
        break missingId;
      }

      id = R.id.scan_stage_title;
      TextView scanStageTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanStageTitle == null) {
        break missingId;
      }

      id = R.id.scanning_status_title;
      TextView scanningStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (scanningStatusTitle == null) {
        break missingId;
      }

      id = R.id.security_item;
      CleanerTileCard securityItem = ViewBindings.findChildViewById(rootView, id);
      if (securityItem == null) {
        break missingId;
      }

      id = R.id.stage_progress;
      ArcProgressGauge stageProgress = ViewBindings.findChildViewById(rootView, id);
      if (stageProgress == null) {
        break missingId;
      }

      id = R.id.top_logo;
      ImageView topLogo = ViewBindings.findChildViewById(rootView, id);
      if (topLogo == null) {
        break missingId;
      }

      id = R.id.videos_item;
      CleanerTileCard videosItem = ViewBindings.findChildViewById(rootView, id);
      if (videosItem == null) {
        break missingId;
      }

      // The cast runs only after all eleven children were found, so a root that is not a
      // ConstraintLayout throws a ClassCastException, not the missing-view error.
      return new FragmentScanBinding((ConstraintLayout) rootView, calendarItem, contactsItem,
          photosItem, scanProgressItems, scanProgressStatus, scanStageTitle, scanningStatusTitle,
          securityItem, stageProgress, topLogo, videosItem);
    }
    // Example: if contacts_item is absent, calendar_item is found first, then id becomes
    // R.id.contacts_item and the break lands here. getResourceName turns the id into a name of the
    // form package:id/contacts_item, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
