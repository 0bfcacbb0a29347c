/*
 * Binds the fragment_dashboard layout, whose root is a LinearLayout, and exposes 18 required
 * children, among them four DashboardCleanTile views, a DashboardSecurityTile, a ViewPager2 and a
 * PageIndicatorView. The inflate overloads create the tree, attach it only on request, and then
 * call bind. Bind checks each id in alphabetical order and throws a NullPointerException naming
 * the first one absent. The custom view classes are constructed during inflation, so a failure
 * inside them surfaces from inflate before bind runs.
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

import com.google.android.material.card.MaterialCardView;
import com.rd.PageIndicatorView;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.DashboardCleanTile;
import com.talririx.speedyclean.ui.components.DashboardSecurityTile;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Obtained in bind by casting the view passed in, not by id lookup, so the layout's top element
   * must stay a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DashboardCleanTile calendarCleanTile;

  @NonNull
  public final LinearLayout cleanTiles;

  @NonNull
  public final TextView cleanTitle;

  @NonNull
  public final DashboardCleanTile contactsCleanTile;

  @NonNull
  public final MaterialCardView contentContainer;

  /**
   * Only the ViewPager2 is held; nothing in this class sets its adapter or links it to
   * pageIndicator.
   */
  @NonNull
  public final ViewPager2 dashboardPager;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final DashboardCleanTile photosCleanTile;

  @NonNull
  public final TextView runSpeedTestTitle;

  @NonNull
  public final LinearLayout securityContainer;

  @NonNull
  public final DashboardSecurityTile securityTile;

  @NonNull
  public final TextView securityTitle;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final MaterialCardView speedTile;

  @NonNull
  public final TextView speedTitle;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final DashboardCleanTile videosCleanTile;

  /**
   * Four parameters are DashboardCleanTile, four are TextView, three are LinearLayout and two are
   * MaterialCardView. A swap between same-typed arguments compiles silently and binds a field to
   * the wrong view, so bind's argument order must match this list.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull DashboardCleanTile calendarCleanTile, @NonNull LinearLayout cleanTiles,
      @NonNull TextView cleanTitle, @NonNull DashboardCleanTile contactsCleanTile,
      @NonNull MaterialCardView contentContainer, @NonNull ViewPager2 dashboardPager,
      @NonNull ConstraintLayout headerContainer, @NonNull PageIndicatorView pageIndicator,
      @NonNull DashboardCleanTile photosCleanTile, @NonNull TextView runSpeedTestTitle,
      @NonNull LinearLayout securityContainer, @NonNull DashboardSecurityTile securityTile,
      @NonNull TextView securityTitle, @NonNull ImageButton settingsButton,
      @NonNull MaterialCardView speedTile, @NonNull TextView speedTitle,
      @NonNull LinearLayout topBar, @NonNull DashboardCleanTile videosCleanTile) {
    this.rootView = rootView;
    this.calendarCleanTile = calendarCleanTile;
    this.cleanTiles = cleanTiles;
    this.cleanTitle = cleanTitle;
    this.contactsCleanTile = contactsCleanTile;
    this.contentContainer = contentContainer;
    this.dashboardPager = dashboardPager;
    this.headerContainer = headerContainer;
    this.pageIndicator = pageIndicator;
    this.photosCleanTile = photosCleanTile;
    this.runSpeedTestTitle = runSpeedTestTitle;
    this.securityContainer = securityContainer;
    this.securityTile = securityTile;
    this.securityTitle = securityTitle;
    this.settingsButton = settingsButton;
    this.speedTile = speedTile;
    this.speedTitle = speedTitle;
    this.topBar = topBar;
    this.videosCleanTile = videosCleanTile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored, since there is no parent type
    // to build params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when a parent is given; the parent only shapes the layout
    // params, and adding is done by hand below.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this throws NullPointerException.
      // The root is added before bind runs, so a bind failure leaves it attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, so if both settings_button and videos_clean_tile
      // are missing, the message names only settings_button.
      id = R.id.calendar_clean_tile;
      // A view with this id that is not a DashboardCleanTile makes this assignment throw
      // ClassCastException, which bypasses the missing-view message.
      DashboardCleanTile calendarCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (calendarCleanTile == null) {
        break missingId;
      }

      id = R.id.clean_tiles;
      LinearLayout cleanTiles = ViewBindings.findChildViewById(rootView, id);
      if (cleanTiles == null) {
        break missingId;
      }

      id = R.id.clean_title;
      TextView cleanTitle = ViewBindings.findChildViewById(rootView, id);
      if (cleanTitle == null) {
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

      id = R.id.dashboard_pager;
      ViewPager2 dashboardPager = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPager == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.photos_clean_tile;
      DashboardCleanTile photosCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (photosCleanTile == null) {
        break missingId;
      }

      id = R.id.run_speed_test_title;
      TextView runSpeedTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (runSpeedTestTitle == null) {
        break missingId;
      }

      id = R.id.security_container;
      LinearLayout securityContainer = ViewBindings.findChildViewById(rootView, id);
      if (securityContainer == null) {
        break missingId;
      }

      id = R.id.security_tile;
      DashboardSecurityTile securityTile = ViewBindings.findChildViewById(rootView, id);
      if (securityTile == null) {
        break missingId;
      }

      id = R.id.security_title;
      TextView securityTitle = ViewBindings.findChildViewById(rootView, id);
      if (securityTitle == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.speed_tile;
      MaterialCardView speedTile = ViewBindings.findChildViewById(rootView, id);
      if (speedTile == null) {
        break missingId;
      }

      id = R.id.speed_title;
      TextView speedTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedTitle == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.videos_clean_tile;
      DashboardCleanTile videosCleanTile = ViewBindings.findChildViewById(rootView, id);
      if (videosCleanTile == null) {
        break missingId;
      }

      // Reached only after all 18 lookups succeed; a root that is not a LinearLayout fails at this
      // cast with ClassCastException.
      return new FragmentDashboardBinding((LinearLayout) rootView, calendarCleanTile, cleanTiles,
          cleanTitle, contactsCleanTile, contentContainer, dashboardPager, headerContainer,
          pageIndicator, photosCleanTile, runSpeedTestTitle, securityContainer, securityTile,
          securityTitle, settingsButton, speedTile, speedTitle, topBar, videosCleanTile);
    }
    // The message carries the full resource name, such as com.talririx.speedyclean:id/speed_tile,
    // rather than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
