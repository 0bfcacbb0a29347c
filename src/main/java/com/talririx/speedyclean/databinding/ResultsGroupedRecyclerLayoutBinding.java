/*
 * Wraps the results_grouped_recycler_layout layout, whose root is a SectionHeaderLayout holding a
 * RecyclerView. inflate builds the tree and passes its root to bind, which finds the list and
 * builds the binding; a missing list raises NullPointerException naming its resource id.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cruxlab.sectionedrecyclerview.lib.SectionHeaderLayout;
import com.talririx.speedyclean.R;

public final class ResultsGroupedRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final SectionHeaderLayout rootView;

  /**
   * Same object as the root returned by getRoot, exposed under its own name.
   */
  @NonNull
  public final SectionHeaderLayout groupContainer;

  @NonNull
  public final RecyclerView groupList;

  private ResultsGroupedRecyclerLayoutBinding(@NonNull SectionHeaderLayout rootView,
      @NonNull SectionHeaderLayout groupContainer, @NonNull RecyclerView groupList) {
    this.rootView = rootView;
    this.groupContainer = groupContainer;
    this.groupList = groupList;
  }

  @Override
  @NonNull
  public SectionHeaderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsGroupedRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsGroupedRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout parameters here; addView below does any attaching, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.results_grouped_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsGroupedRecyclerLayoutBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // The root itself is the container, so this cast throws ClassCastException before any lookup
      // if the root is another type.
      SectionHeaderLayout groupContainer = (SectionHeaderLayout) rootView;

      id = R.id.group_list;
      RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      return new ResultsGroupedRecyclerLayoutBinding((SectionHeaderLayout) rootView,
          groupContainer, groupList);
    }
    // Only reached when group_list was not found; the message carries the full resource name, of
    // the form package:id/group_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
