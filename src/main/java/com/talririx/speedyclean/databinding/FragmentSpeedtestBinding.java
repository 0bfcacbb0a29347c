/*
 * Gives typed access to the views of the fragment_speedtest layout. Both inflate overloads build
 * the layout and pass its top view to bind. bind looks up fifteen child views by id in a fixed
 * order and hands them, with the root, to the private constructor. If any lookup fails, bind
 * throws instead of returning a partly filled object, so once an instance exists every public
 * field refers to a found view. Instances hold only these final references.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.button.MaterialButton;
import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.SpeedTestCard;

public final class FragmentSpeedtestBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. bind casts the root to ConstraintLayout before
   * storing it, so getRoot can return that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final SpeedTestCard downloadItem;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView speedTestTitle;

  @NonNull
  public final TextView speedUnit;

  @NonNull
  public final ImageView testDoneImg;

  @NonNull
  public final AppCompatTextView testDoneText;

  @NonNull
  public final TextView testLocation;

  @NonNull
  public final ArcProgress testProgress;

  @NonNull
  public final ImageView testProgressIcon;

  @NonNull
  public final AppCompatTextView testProgressText;

  @NonNull
  public final TextView testType;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final SpeedTestCard uploadItem;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private FragmentSpeedtestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull SpeedTestCard downloadItem,
      @NonNull ImageButton settingsButton, @NonNull TextView speedTestTitle,
      @NonNull TextView speedUnit, @NonNull ImageView testDoneImg,
      @NonNull AppCompatTextView testDoneText, @NonNull TextView testLocation,
      @NonNull ArcProgress testProgress, @NonNull ImageView testProgressIcon,
      @NonNull AppCompatTextView testProgressText, @NonNull TextView testType,
      @NonNull LinearLayout titleContainer, @NonNull LinearLayout topContainer,
      @NonNull SpeedTestCard uploadItem) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.downloadItem = downloadItem;
    this.settingsButton = settingsButton;
    this.speedTestTitle = speedTestTitle;
    this.speedUnit = speedUnit;
    this.testDoneImg = testDoneImg;
    this.testDoneText = testDoneText;
    this.testLocation = testLocation;
    this.testProgress = testProgress;
    this.testProgressIcon = testProgressIcon;
    this.testProgressText = testProgressText;
    this.testType = testType;
    this.titleContainer = titleContainer;
    this.topContainer = topContainer;
    this.uploadItem = uploadItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The caller must add getRoot() to a container
   * itself, and the top view's layout parameters are not built for any parent.
   */
  @NonNull
  public static FragmentSpeedtestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedtestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view rather than
    // parent, which is what bind needs. Passing parent still lets the inflater build layout
    // parameters for that container.
    View root = inflater.inflate(R.layout.fragment_speedtest, parent, false);
    // Attaching is done by hand, so with attachToParent true, parent must not be null or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedtestBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it still holds the id of the view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labelled block to the error path below, and only the
    // return at its end produces an instance. Checks stop at the first gap. If download_item and
    // upload_item were both absent, the message would name download_item, because it is checked
    // first.
    missingId: {
      id = R.id.action_button;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. A view of another class under this id would instead fail with a ClassCastException at
      // this assignment.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.download_item;
      SpeedTestCard downloadItem = ViewBindings.findChildViewById(rootView, id);
      if (downloadItem == null) {
        break missingId;
      }

      id = R.id.settings_button;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.speed_test_title;
      TextView speedTestTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedTestTitle == null) {
        break missingId;
      }

      id = R.id.speed_unit;
      TextView speedUnit = ViewBindings.findChildViewById(rootView, id);
      if (speedUnit == null) {
        break missingId;
      }

      id = R.id.test_done_img;
      ImageView testDoneImg = ViewBindings.findChildViewById(rootView, id);
      if (testDoneImg == null) {
        break missingId;
      }

      id = R.id.test_done_text;
      AppCompatTextView testDoneText = ViewBindings.findChildViewById(rootView, id);
      if (testDoneText == null) {
        break missingId;
      }

      id = R.id.test_location;
      TextView testLocation = ViewBindings.findChildViewById(rootView, id);
      if (testLocation == null) {
        break missingId;
      }

      id = R.id.test_progress;
      ArcProgress testProgress = ViewBindings.findChildViewById(rootView, id);
      if (testProgress == null) {
        break missingId;
      }

      id = R.id.test_progress_icon;
      ImageView testProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (testProgressIcon == null) {
        break missingId;
      }

      id = R.id.test_progress_text;
      AppCompatTextView testProgressText = ViewBindings.findChildViewById(rootView, id);
      if (testProgressText == null) {
        break missingId;
      }

      id = R.id.test_type;
      TextView testType = ViewBindings.findChildViewById(rootView, id);
      if (testType == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.upload_item;
      SpeedTestCard uploadItem = ViewBindings.findChildViewById(rootView, id);
      if (uploadItem == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. Any other root type
      // throws a ClassCastException here even though every child was found.
      return new FragmentSpeedtestBinding((ConstraintLayout) rootView, actionButton, downloadItem,
          settingsButton, speedTestTitle, speedUnit, testDoneImg, testDoneText, testLocation,
          testProgress, testProgressIcon, testProgressText, testType, titleContainer, topContainer,
          uploadItem);
    }
    // Turns the numeric id into its full resource name, such as one ending in id/test_progress, so
    // the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind succeeds only if the layout contains all fifteen ids; otherwise callers get this
    // NullPointerException instead of a binding with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
