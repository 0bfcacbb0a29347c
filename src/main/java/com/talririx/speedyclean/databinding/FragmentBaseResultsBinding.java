/*
 * Wraps the fragment_base_results layout, whose root is a ConstraintLayout, and exposes 21
 * required child views through final fields. The inflate overloads load the layout and always
 * finish in bind. Bind looks up each child by id in alphabetical order of id name and stops at the
 * first one absent, reporting its resource name in a NullPointerException. A binding is
 * constructed only when every lookup succeeds, so callers can use any field without a null check,
 * as long as they stay on the one tree they inflated.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;

public final class FragmentBaseResultsBinding implements ViewBinding {
  /**
   * Same ConstraintLayout type as headerContainer, but this is the top of the tree, and bind fills
   * it by casting the view it receives rather than by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageButton actionImgButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialCardView buttonContainer;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final LinearLayout confirmButtonContainer;

  @NonNull
  public final MaterialCardView contentContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final LinearLayout noResultsContainer;

  @NonNull
  public final ImageView noResultsIcon;

  @NonNull
  public final TextView noResultsText;

  @NonNull
  public final LinearLayout resultsContainer;

  /**
   * Only the FrameLayout itself is held here; nothing in this class puts content into it.
   */
  @NonNull
  public final FrameLayout resultsFragment;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final AppCompatTextView sectionSubtitleExtra;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final HorizontalScrollView tabScrollContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final LinearLayout topContainer;

  /**
   * Many parameters share a type: five LinearLayout, three MaterialButton, three TextView, and two
   * each of ImageButton, ImageView and MaterialCardView. Swapping two same-typed arguments here or
   * in bind's call still compiles but wires a field to the wrong view, so the order must match in
   * both places.
   */
  private FragmentBaseResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageButton actionImgButton,
      @NonNull ImageButton backButton, @NonNull MaterialCardView buttonContainer,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull LinearLayout confirmButtonContainer, @NonNull MaterialCardView contentContainer,
      @NonNull ConstraintLayout headerContainer, @NonNull LinearLayout noResultsContainer,
      @NonNull ImageView noResultsIcon, @NonNull TextView noResultsText,
      @NonNull LinearLayout resultsContainer, @NonNull FrameLayout resultsFragment,
      @NonNull TextView sectionSubtitle, @NonNull AppCompatTextView sectionSubtitleExtra,
      @NonNull LinearLayout tabContainer, @NonNull HorizontalScrollView tabScrollContainer,
      @NonNull TextView title, @NonNull ImageView titleIcon, @NonNull LinearLayout topContainer) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionImgButton = actionImgButton;
    this.backButton = backButton;
    this.buttonContainer = buttonContainer;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.confirmButtonContainer = confirmButtonContainer;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.noResultsContainer = noResultsContainer;
    this.noResultsIcon = noResultsIcon;
    this.noResultsText = noResultsText;
    this.resultsContainer = resultsContainer;
    this.resultsFragment = resultsFragment;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionSubtitleExtra = sectionSubtitleExtra;
    this.tabContainer = tabContainer;
    this.tabScrollContainer = tabScrollContainer;
    this.title = title;
    this.titleIcon = titleIcon;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes are ignored until the caller adds the view with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; passing the parent only lets the inflater create
    // matching layout params. The real add happens in the next step and throws
    // NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_base_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to the parent before bind checks it, so if bind throws, the new view stays
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBaseResultsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are missing only the
      // first is named; for example, lacking both back_button and title reports back_button.
      id = R.id.action_button;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. A view whose id matches but whose class differs throws
      // ClassCastException on this assignment instead of reaching the missing-view path.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_img_button;
      ImageButton actionImgButton = ViewBindings.findChildViewById(rootView, id);
      if (actionImgButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_container;
      MaterialCardView buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_button_container;
      LinearLayout confirmButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonContainer == null) {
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

      id = R.id.no_results_container;
      LinearLayout noResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noResultsContainer == null) {
        break missingId;
      }

      id = R.id.no_results_icon;
      ImageView noResultsIcon = ViewBindings.findChildViewById(rootView, id);
      if (noResultsIcon == null) {
        break missingId;
      }

      id = R.id.no_results_text;
      TextView noResultsText = ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      id = R.id.results_container;
      LinearLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.results_fragment;
      FrameLayout resultsFragment = ViewBindings.findChildViewById(rootView, id);
      if (resultsFragment == null) {
        break missingId;
      }

      id = R.id.section_subtitle;
      TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.section_subtitle_extra;
      AppCompatTextView sectionSubtitleExtra = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitleExtra == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_scroll_container;
      HorizontalScrollView tabScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabScrollContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only after all 21 lookups pass; a root that is not a ConstraintLayout fails at
      // this cast rather than with the missing-id message.
      return new FragmentBaseResultsBinding((ConstraintLayout) rootView, actionButton,
          actionImgButton, backButton, buttonContainer, cancelButton, confirmButton,
          confirmButtonContainer, contentContainer, headerContainer, noResultsContainer,
          noResultsIcon, noResultsText, resultsContainer, resultsFragment, sectionSubtitle,
          sectionSubtitleExtra, tabContainer, tabScrollContainer, title, titleIcon, topContainer);
    }
    // getResourceName yields the full name, for example com.talririx.speedyclean:id/top_container,
    // so the message shows which id was absent rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
