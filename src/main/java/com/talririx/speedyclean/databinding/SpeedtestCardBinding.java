/*
 * Binds the speedtest_card layout's icon, progress bar, title and value views. inflate adds the
 * layout into the supplied parent and binds that parent, so the root is the caller's ViewGroup.
 * bind checks the four children in a fixed order and stops at the first missing one, naming it in
 * a NullPointerException.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class SpeedtestCardBinding implements ViewBinding {
  /**
   * Whatever view bind was given; from inflate, this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView testIcon;

  @NonNull
  public final ProgressBar testProgress;

  @NonNull
  public final AppCompatTextView testTitle;

  @NonNull
  public final AppCompatTextView testValue;

  private SpeedtestCardBinding(@NonNull View rootView, @NonNull ImageView testIcon,
      @NonNull ProgressBar testProgress, @NonNull AppCompatTextView testTitle,
      @NonNull AppCompatTextView testValue) {
    this.rootView = rootView;
    this.testIcon = testIcon;
    this.testProgress = testProgress;
    this.testTitle = testTitle;
    this.testValue = testValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedtestCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is needed since the layout's views are added directly to it and it becomes the
    // binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, so bind must search parent rather than a separately
    // returned view.
    inflater.inflate(R.layout.speedtest_card, parent);
    return bind(parent);
  }

  @NonNull
  public static SpeedtestCardBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // Lookups run icon, progress, title, value; if both test_progress and test_value were
      // absent, only test_progress would be reported.
      id = R.id.test_icon;
      ImageView testIcon = ViewBindings.findChildViewById(rootView, id);
      if (testIcon == null) {
        break missingId;
      }

      id = R.id.test_progress;
      ProgressBar testProgress = ViewBindings.findChildViewById(rootView, id);
      if (testProgress == null) {
        break missingId;
      }

      id = R.id.test_title;
      AppCompatTextView testTitle = ViewBindings.findChildViewById(rootView, id);
      if (testTitle == null) {
        break missingId;
      }

      id = R.id.test_value;
      AppCompatTextView testValue = ViewBindings.findChildViewById(rootView, id);
      if (testValue == null) {
        break missingId;
      }

      return new SpeedtestCardBinding(rootView, testIcon, testProgress, testTitle, testValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
