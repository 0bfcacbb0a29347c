/*
 * Binds the calendar_event_header layout, a LinearLayout holding a group title and a select-all
 * text view, to typed fields. Callers either inflate the layout, optionally adding it to a parent,
 * or pass an already inflated root to bind. Both paths end in bind, which looks up each child by
 * ID and fails at once when one is absent.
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

public final class CalendarEventHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final TextView selectAllButton;

  private CalendarEventHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTitle,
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
  public static CalendarEventHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarEventHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout parameters
    // for the root. The view is added separately below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.calendar_event_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarEventHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // Lookups run in field order, so when both views are absent the reported ID is group_title.
    // The cast further down requires rootView to be a LinearLayout.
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

      return new CalendarEventHeaderBinding((LinearLayout) rootView, groupTitle, selectAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
