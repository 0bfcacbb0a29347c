/*
 * Gives typed access to the two text views of the media_group_header layout, whose top view is a
 * LinearLayout. The inflate overloads build the layout and pass its top view to bind. bind finds
 * group_title and then select_all_button, and throws if either is missing.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class MediaGroupHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final TextView selectAllButton;

  private MediaGroupHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTitle,
      @NonNull TextView selectAllButton) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
    this.selectAllButton = selectAllButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the header itself. parent, if given, only
    // shapes its layout parameters, and attaching happens below by hand.
    View root = inflater.inflate(R.layout.media_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGroupHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast requires the header's top view to be a LinearLayout.
      return new MediaGroupHeaderBinding((LinearLayout) rootView, groupTitle, selectAllButton);
    }
    // id still holds the lookup that failed, so a header without select_all_button produces a
    // message ending in id/select_all_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
