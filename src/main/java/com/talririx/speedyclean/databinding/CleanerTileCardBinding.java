/*
 * Binds the views of the cleaner_tile_card layout that sit directly in a container the caller
 * supplies, so that container becomes the binding's root rather than a view created by the layout.
 * inflate adds the layout's views to the given parent and then runs bind on that parent. bind may
 * also be called on any view that already contains the seven required children. The fields are a
 * badge, disclosure and icon images, an icon container, a loading progress bar, and title and
 * subtitle text.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class CleanerTileCardBinding implements ViewBinding {
  /**
   * Typed only as View because the root is whatever container was passed in, not a fixed layout
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tileBadge;

  @NonNull
  public final ImageView tileDisclosure;

  @NonNull
  public final ImageView tileIcon;

  @NonNull
  public final ConstraintLayout tileIconContainer;

  @NonNull
  public final ContentLoadingProgressBar tileProgress;

  @NonNull
  public final TextView tileSubtitle;

  @NonNull
  public final TextView tileTitle;

  private CleanerTileCardBinding(@NonNull View rootView, @NonNull TextView tileBadge,
      @NonNull ImageView tileDisclosure, @NonNull ImageView tileIcon,
      @NonNull ConstraintLayout tileIconContainer, @NonNull ContentLoadingProgressBar tileProgress,
      @NonNull TextView tileSubtitle, @NonNull TextView tileTitle) {
    this.rootView = rootView;
    this.tileBadge = tileBadge;
    this.tileDisclosure = tileDisclosure;
    this.tileIcon = tileIcon;
    this.tileIconContainer = tileIconContainer;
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
  public static CleanerTileCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly despite the @NonNull annotation, so a null parent fails here with the
    // message parent instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, the two-argument inflate attaches the inflated views and returns
    // parent itself. Binding parent therefore covers the new children, which is why there is no
    // attach flag and the returned view is not used.
    inflater.inflate(R.layout.cleaner_tile_card, parent);
    return bind(parent);
  }

  @NonNull
  public static CleanerTileCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    missingId: {
      id = R.id.tile_badge;
      TextView tileBadge = ViewBindings.findChildViewById(rootView, id);
      if (tileBadge == null) {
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

      id = R.id.tile_icon_container;
      ConstraintLayout tileIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (tileIconContainer == null) {
        break missingId;
      }

      id = R.id.tile_progress;
      ContentLoadingProgressBar tileProgress = ViewBindings.findChildViewById(rootView, id);
      if (tileProgress == null) {
        break missingId;
      }

      id = R.id.tile_subtitle;
      TextView tileSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tileSubtitle == null) {
        break missingId;
      }

      id = R.id.tile_title;
      TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileTitle == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View, so any container type works as
      // long as all seven IDs are found beneath it.
      return new CleanerTileCardBinding(rootView, tileBadge, tileDisclosure, tileIcon,
          tileIconContainer, tileProgress, tileSubtitle, tileTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
