/*
 * Binds the dashboard_clean_tile layout into a container the caller supplies, with that container
 * serving as root. It exposes the card, bottom container, icon row, disclosure and icon images,
 * progress bar, and title and subtitle text. inflate attaches the layout's views to the parent and
 * binds that parent, while bind alone works on any view that already holds all eight children. The
 * lookup order in bind fixes which ID is reported when several views are absent.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;

public final class DashboardCleanTileBinding implements ViewBinding {
  /**
   * Holds the caller's container, so getRoot hands back that container rather than a view created
   * from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final MaterialCardView tileCard;

  @NonNull
  public final ImageView tileDisclosure;

  @NonNull
  public final ImageView tileIcon;

  @NonNull
  public final LinearLayout tileIcons;

  @NonNull
  public final ContentLoadingProgressBar tileProgress;

  @NonNull
  public final AppCompatTextView tileSubtitle;

  @NonNull
  public final AppCompatTextView tileTitle;

  private DashboardCleanTileBinding(@NonNull View rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull MaterialCardView tileCard,
      @NonNull ImageView tileDisclosure, @NonNull ImageView tileIcon,
      @NonNull LinearLayout tileIcons, @NonNull ContentLoadingProgressBar tileProgress,
      @NonNull AppCompatTextView tileSubtitle, @NonNull AppCompatTextView tileTitle) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.tileCard = tileCard;
    this.tileDisclosure = tileDisclosure;
    this.tileIcon = tileIcon;
    this.tileIcons = tileIcons;
    this.tileProgress = tileProgress;
    this.tileSubtitle = tileSubtitle;
    this.tileTitle = tileTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCleanTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message parent before any inflation, since the views need
    // a container to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching during inflation makes the new views children of parent, and binding parent then
    // finds them by ID. The returned view is ignored because it is parent itself.
    inflater.inflate(R.layout.dashboard_clean_tile, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardCleanTileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // Eight lookups run in field order, starting with bottom_container. The first null ends the
    // block, and only that ID reaches the message.
    missingId: {
      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.tile_card;
      MaterialCardView tileCard = ViewBindings.findChildViewById(rootView, id);
      if (tileCard == null) {
        break missingId;
      }

      id = R.id.tile_disclosure;
      ImageView tileDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (tileDisclosure == null) {
        break missingId;
      }

      id = R.id.tile_icon;
      ImageView tileIcon = ViewBindings.findChildViewById(rootView, id);
      if (tileIcon == null) {
        break missingId;
      }

      id = R.id.tile_icons;
      LinearLayout tileIcons = ViewBindings.findChildViewById(rootView, id);
      if (tileIcons == null) {
        break missingId;
      }

      id = R.id.tile_progress;
      ContentLoadingProgressBar tileProgress = ViewBindings.findChildViewById(rootView, id);
      if (tileProgress == null) {
        break missingId;
      }

      id = R.id.tile_subtitle;
      AppCompatTextView tileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tileSubtitle == null) {
        break missingId;
      }

      id = R.id.tile_title;
      AppCompatTextView tileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileTitle == null) {
        break missingId;
      }

      return new DashboardCleanTileBinding(rootView, bottomContainer, tileCard, tileDisclosure,
          tileIcon, tileIcons, tileProgress, tileSubtitle, tileTitle);
    }
    // getResourceName returns a package:type/entry string, so a missing card is reported as
    // com.talririx.speedyclean:id/tile_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
