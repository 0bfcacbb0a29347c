/*
 * Binds the fourteen views of the fragment_scan_completed layout to typed fields under a
 * ConstraintLayout root. Among them are five CleanerTileCard tiles, a ViewPager2 with a
 * PageIndicatorView, a MaterialButton inside a MaterialCardView, an exit ImageButton, two titles
 * and two containers. The inflate overloads create the view tree and hand it to bind, and callers
 * holding an inflated view can call bind directly. bind resolves each id in turn and either
 * returns a fully populated binding or throws a NullPointerException that names the first id it
 * could not find. The object keeps no other state.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.rd.PageIndicatorView;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.CleanerTileCard;

public final class FragmentScanCompletedBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot. It is the same view that was passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView buttonContainer;

  @NonNull
  public final CleanerTileCard calendarItem;

  @NonNull
  public final MaterialButton cleanButton;

  @NonNull
  public final TextView cleanTitle;

  @NonNull
  public final CleanerTileCard contactsItem;

  /**
   * This is a child ConstraintLayout found by id, separate from the root, which is also a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ImageButton exitButton;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final CleanerTileCard photosItem;

  @NonNull
  public final ViewPager2 scanPager;

  @NonNull
  public final CleanerTileCard securityItem;

  @NonNull
  public final TextView securityTitle;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final CleanerTileCard videosItem;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter in
   * the same order as the fields.
   */
  private FragmentScanCompletedBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView buttonContainer, @NonNull CleanerTileCard calendarItem,
      @NonNull MaterialButton cleanButton, @NonNull TextView cleanTitle,
      @NonNull CleanerTileCard contactsItem, @NonNull ConstraintLayout contentContainer,
      @NonNull ImageButton exitButton, @NonNull PageIndicatorView pageIndicator,
      @NonNull CleanerTileCard photosItem, @NonNull ViewPager2 scanPager,
      @NonNull CleanerTileCard securityItem, @NonNull TextView securityTitle,
      @NonNull LinearLayout topContainer, @NonNull CleanerTileCard videosItem) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.calendarItem = calendarItem;
    this.cleanButton = cleanButton;
    this.cleanTitle = cleanTitle;
    this.contactsItem = contactsItem;
    this.contentContainer = contentContainer;
    this.exitButton = exitButton;
    this.pageIndicator = pageIndicator;
    this.photosItem = photosItem;
    this.scanPager = scanPager;
    this.securityItem = securityItem;
    this.securityTitle = securityTitle;
    this.topContainer = topContainer;
    this.videosItem = videosItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and nothing is attached, so the returned root has no parent until the
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes be resolved against it. Attaching is left
    // false because inflate would then return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.fragment_scan_completed, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanCompletedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup leaves this block through break, which skips the return. The code after the
    // block then reports whatever id was last assigned, which is the first one missing in this
    // lookup order.
    missingId: {
      id = R.id.button_container;
      // The found view is cast implicitly to the declared type. A view with this id but of another
      // class throws a ClassCastException here rather than reaching the missing-view path.
      MaterialCardView buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.calendar_item;
      CleanerTileCard calendarItem = ViewBindings.findChildViewById(rootView, id);
      if (calendarItem == null) {
        break missingId;
      }

      id = R.id.clean_button;
      MaterialButton cleanButton = ViewBindings.findChildViewById(rootView, id);
      if (cleanButton == null) {
        break missingId;
      }

      id = R.id.clean_title;
      TextView cleanTitle = ViewBindings.findChildViewById(rootView, id);
      if (cleanTitle == null) {
        break missingId;
      }

      id = R.id.contacts_item;
      CleanerTileCard contactsItem = ViewBindings.findChildViewById(rootView, id);
      if (contactsItem == null) {
        break missingId;
      }

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.exit_button;
      ImageButton exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      // The indicator's type comes from the com.rd package, so the view with this id must be of
      // that class for the cast to pass.
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.photos_item;
      CleanerTileCard photosItem = ViewBindings.findChildViewById(rootView, id);
      if (photosItem == null) {
        break missingId;
      }

      id = R.id.scan_pager;
      // Only the ViewPager2 itself is bound. Its adapter and any link to pageIndicator are left to
      // the caller.
      ViewPager2 scanPager = ViewBindings.findChildViewById(rootView, id);
      if (scanPager == null) {
        break missingId;
      }

      id = R.id.security_item;
      CleanerTileCard securityItem = ViewBindings.findChildViewById(rootView, id);
      if (securityItem == null) {
        break missingId;
      }

      id = R.id.security_title;
      TextView securityTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityTitle == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.videos_item;
      CleanerTileCard videosItem = ViewBindings.findChildViewById(rootView, id);
      if (videosItem == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast happens last, so a
      // non-ConstraintLayout root is reported only after every child exists.
      return new FragmentScanCompletedBinding((ConstraintLayout) rootView, buttonContainer,
          calendarItem, cleanButton, cleanTitle, contactsItem, contentContainer, exitButton,
          pageIndicator, photosItem, scanPager, securityItem, securityTitle, topContainer,
          videosItem);
    }
    // Example: with page_indicator missing, the first seven lookups succeed, then id is set to
    // R.id.page_indicator and the break jumps here. The message then ends with a name of the form
    // package:id/page_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
