/*
 * Binds the dashboard_security_tile layout into a container the caller supplies, which stays the
 * binding's root. It exposes a badge count and badge image, the security card, a disclosure image,
 * an icon row, a progress bar, and title and subtitle text. inflate fills the parent and binds it,
 * and bind alone can be used on a view already holding all eight children. Every field is assigned
 * once in the private constructor, and only after all lookups succeed.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;

public final class DashboardSecurityTileBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badgeCount;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final MaterialCardView securityCard;

  @NonNull
  public final ImageView tileDisclosure;

  @NonNull
  public final LinearLayout tileIcons;

  @NonNull
  public final ContentLoadingProgressBar tileProgress;

  /**
   * Typed as AppCompatTextView, unlike the TextView title. If the subtitle's view class changes,
   * this type must change too, or the assignment from the lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tileSubtitle;

  @NonNull
  public final TextView tileTitle;

  private DashboardSecurityTileBinding(@NonNull View rootView, @NonNull TextView badgeCount,
      @NonNull ImageView badgeImage, @NonNull MaterialCardView securityCard,
      @NonNull ImageView tileDisclosure, @NonNull LinearLayout tileIcons,
      @NonNull ContentLoadingProgressBar tileProgress, @NonNull AppCompatTextView tileSubtitle,
      @NonNull TextView tileTitle) {
    this.rootView = rootView;
    this.badgeCount = badgeCount;
    this.badgeImage = badgeImage;
    this.securityCard = securityCard;
    this.tileDisclosure = tileDisclosure;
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
  public static DashboardSecurityTileBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Handles the null case explicitly, so the failure carries the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.dashboard_security_tile, parent);
    // bind runs on parent because the inflated views were attached to it, not wrapped in a
    // separate root.
    return bind(parent);
  }

  @NonNull
  public static DashboardSecurityTileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // Lookups go from badge_count first to tile_title last. The first absent view stops the block,
    // so one exception names one ID even if more are missing.
    missingId: {
      id = R.id.badge_count;
      TextView badgeCount = ViewBindings.findChildViewById(rootView, id);
      if (badgeCount == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.security_card;
      MaterialCardView securityCard = ViewBindings.findChildViewById(rootView, id);
      if (securityCard == null) {
        break missingId;
      }

      id = R.id.tile_disclosure;
      ImageView tileDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (tileDisclosure == null) {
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
      TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileTitle == null) {
        break missingId;
      }

      // No cast on rootView is needed, since the root field is a plain View and accepts whatever
      // container was bound.
      return new DashboardSecurityTileBinding(rootView, badgeCount, badgeImage, securityCard,
          tileDisclosure, tileIcons, tileProgress, tileSubtitle, tileTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
