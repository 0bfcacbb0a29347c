/*
 * Gives typed access to the views of the fragment_widgets layout. Both inflate overloads build the
 * layout and hand its top view to bind. bind looks up twenty child views by id in a fixed order
 * and passes them, with the root, to the private constructor. If any id is not found bind throws,
 * so a returned instance never carries a missing view.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;

public final class FragmentWidgetsBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. It is the view bind was given, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView batteryTab;

  @NonNull
  public final MaterialButton blackButton;

  @NonNull
  public final MaterialButton blueButton;

  @NonNull
  public final MaterialCardView contentContainer;

  /**
   * Also a ConstraintLayout, but a separate view from rootView, since the lookups search only
   * beneath the root.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final MaterialCardView largePreview;

  @NonNull
  public final MaterialButton lightblueButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final MaterialCardView smallPreview;

  @NonNull
  public final TextView storageTab;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final MaterialButton whiteButton;

  @NonNull
  public final TextView widgetColorTitle;

  @NonNull
  public final LinearLayout widgetContainer;

  @NonNull
  public final TextView widgetStyleTitle;

  /**
   * Private, and bind is its only caller, passing twenty-one arguments in declaration order.
   * Adding a view means changing the fields, this signature and the call in bind together.
   */
  private FragmentWidgetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView batteryTab,
      @NonNull MaterialButton blackButton, @NonNull MaterialButton blueButton,
      @NonNull MaterialCardView contentContainer, @NonNull ConstraintLayout headerContainer,
      @NonNull MaterialCardView largePreview, @NonNull MaterialButton lightblueButton,
      @NonNull MaterialButton saveButton, @NonNull ImageButton settingsButton,
      @NonNull MaterialCardView smallPreview, @NonNull TextView storageTab,
      @NonNull LinearLayout tabContainer, @NonNull TextView title, @NonNull ImageView titleIcon,
      @NonNull LinearLayout topContainer, @NonNull MaterialButton whiteButton,
      @NonNull TextView widgetColorTitle, @NonNull LinearLayout widgetContainer,
      @NonNull TextView widgetStyleTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.batteryTab = batteryTab;
    this.blackButton = blackButton;
    this.blueButton = blueButton;
    this.contentContainer = contentContainer;
    this.headerContainer = headerContainer;
    this.largePreview = largePreview;
    this.lightblueButton = lightblueButton;
    this.saveButton = saveButton;
    this.settingsButton = settingsButton;
    this.smallPreview = smallPreview;
    this.storageTab = storageTab;
    this.tabContainer = tabContainer;
    this.title = title;
    this.titleIcon = titleIcon;
    this.topContainer = topContainer;
    this.whiteButton = whiteButton;
    this.widgetColorTitle = widgetColorTitle;
    this.widgetContainer = widgetContainer;
    this.widgetStyleTitle = widgetStyleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. The result stays detached until the
   * caller adds getRoot() somewhere.
   */
  @NonNull
  public static FragmentWidgetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's top view, which bind must
    // receive. Here parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_widgets, parent, false);
    // Manual attach, which needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetsBinding bind(@NonNull View rootView) {
    // Records the id being searched for, so the error path can report whichever lookup failed
    // first.
    int id;
    // Each lookup breaks out on null and skips the constructor call. The order of checks decides
    // which id is reported when several are missing: with both back_button and save_button absent,
    // the message names back_button.
    missingId: {
      id = R.id.back_button;
      // Returns null when no view beneath rootView has this id. The result is cast to the
      // variable's type, so a view of the wrong class fails here with a ClassCastException.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.battery_tab;
      TextView batteryTab = ViewBindings.findChildViewById(rootView, id);
      if (batteryTab == null) {
        break missingId;
      }

      id = R.id.black_button;
      MaterialButton blackButton = ViewBindings.findChildViewById(rootView, id);
      if (blackButton == null) {
        break missingId;
      }

      id = R.id.blue_button;
      MaterialButton blueButton = ViewBindings.findChildViewById(rootView, id);
      if (blueButton == null) {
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

      id = R.id.large_preview;
      MaterialCardView largePreview = ViewBindings.findChildViewById(rootView, id);
      if (largePreview == null) {
        break missingId;
      }

      id = R.id.lightblue_button;
      MaterialButton lightblueButton = ViewBindings.findChildViewById(rootView, id);
      if (lightblueButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // settings_button and top_container are also looked up by FragmentSpeedtestBinding. Each
      // search is limited to its own root's subtree, so the shared ids do not clash between the
      // two layouts.
      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.small_preview;
      MaterialCardView smallPreview = ViewBindings.findChildViewById(rootView, id);
      if (smallPreview == null) {
        break missingId;
      }

      id = R.id.storage_tab;
      TextView storageTab = ViewBindings.findChildViewById(rootView, id);
      if (storageTab == null) {
        break missingId;
      }

      id = R.id.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // The id title is also used by OnboardingPermissionCardBinding, which types it as
      // AppCompatTextView; here it must resolve to a TextView.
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

      id = R.id.white_button;
      MaterialButton whiteButton = ViewBindings.findChildViewById(rootView, id);
      if (whiteButton == null) {
        break missingId;
      }

      id = R.id.widget_color_title;
      TextView widgetColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetColorTitle == null) {
        break missingId;
      }

      id = R.id.widget_container;
      LinearLayout widgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      id = R.id.widget_style_title;
      TextView widgetStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetStyleTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root cast requires the layout's top
      // view to be a ConstraintLayout.
      return new FragmentWidgetsBinding((ConstraintLayout) rootView, backButton, batteryTab,
          blackButton, blueButton, contentContainer, headerContainer, largePreview,
          lightblueButton, saveButton, settingsButton, smallPreview, storageTab, tabContainer,
          title, titleIcon, topContainer, whiteButton, widgetColorTitle, widgetContainer,
          widgetStyleTitle);
    }
    // Gets the full resource name of the id that failed, such as one ending in
    // id/widget_container, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException even though no null was dereferenced. Code calling
    // bind must expect it for any layout that lacks one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
