/*
 * Wraps the results_recycler_layout layout, whose root view is itself the RecyclerView. bind does
 * no child lookups: it checks for null and casts, so its only failures are NullPointerException or
 * ClassCastException.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talririx.speedyclean.R;

public final class ResultsRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final RecyclerView recycler;

  private ResultsRecyclerLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView does any attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.results_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsRecyclerLayoutBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below unchallenged and be stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recycler = (RecyclerView) rootView;

    return new ResultsRecyclerLayoutBinding((RecyclerView) rootView, recycler);
  }
}
