/*
 * Binds the duplicate_contact_header layout, a LinearLayout holding a group title and a select-all
 * text view, to typed fields. inflate creates the header, optionally adds it to a parent, and
 * passes it to bind. bind looks up both children and fails with the missing ID if either is
 * absent.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class DuplicateContactHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView groupTitle;

  @NonNull
  public final TextView selectAllButton;

  private DuplicateContactHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView groupTitle, @NonNull TextView selectAllButton) {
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
  public static DuplicateContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the parent only contributes layout parameters.
    // Attaching happens through addView, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.duplicate_contact_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateContactHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // groupTitle is checked first, so a header missing both views reports group_title. The
    // constructor call also casts rootView to LinearLayout.
    missingId: {
      id = R.id.group_title;
      AppCompatTextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      return new DuplicateContactHeaderBinding((LinearLayout) rootView, groupTitle,
          selectAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
