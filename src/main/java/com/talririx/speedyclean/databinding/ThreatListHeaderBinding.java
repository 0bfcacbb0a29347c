/*
 * Binds the threat_list_header layout: a LinearLayout root with a group title and a select-all
 * text view. inflate builds the tree and hands its root to bind, which finds both children in
 * order and throws NullPointerException naming the first one missing.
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

public final class ThreatListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final TextView selectAllButton;

  private ThreatListHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView groupTitle,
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
  public static ThreatListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreatListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout parameters here; addView does any attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.threat_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreatListHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // group_title is checked first, so a layout lacking both children reports only that id.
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

      // The cast throws ClassCastException unless the root is a LinearLayout; it runs only after
      // both lookups succeed.
      return new ThreatListHeaderBinding((LinearLayout) rootView, groupTitle, selectAllButton);
    }
    // Reached only via break; id still holds the failed lookup, turned into a name of the form
    // package:id/select_all_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
