/*
 * Wraps the media_results_tab layout, whose top view is itself a TextView. The binding therefore
 * holds only that root, and bind performs no child lookups.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talririx.speedyclean.R;

public final class MediaResultsTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MediaResultsTabBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaResultsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaResultsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes root the TextView itself rather than parent.
    View root = inflater.inflate(R.layout.media_results_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaResultsTabBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit null check is the only error path; a root that is not a
    // TextView fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView view = (TextView) rootView;
    return new MediaResultsTabBinding(view);
  }
}
