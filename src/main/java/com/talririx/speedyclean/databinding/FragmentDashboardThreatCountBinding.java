/*
 * Holds direct references to the two text views of the dashboard threat-count layout, so callers
 * skip repeated id lookups. Both inflate overloads inflate the layout and pass its root to bind,
 * which looks up each child id and only then calls the private constructor. bind also works on a
 * view inflated elsewhere. For any instance that exists, every public field is non-null, because
 * bind throws instead of building one with a view missing.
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

public final class FragmentDashboardThreatCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView malwareThreatsText;

  @NonNull
  public final TextView malwareThreatsTitle;

  private FragmentDashboardThreatCountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView malwareThreatsText, @NonNull TextView malwareThreatsTitle) {
    this.rootView = rootView;
    this.malwareThreatsText = malwareThreatsText;
    this.malwareThreatsTitle = malwareThreatsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardThreatCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardThreatCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_threat_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardThreatCountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup is checked, so a break leaves id naming the first
    // missing view. For example, with the text found but the title absent, id ends as
    // R.id.malware_threats_title.
    missingId: {
      id = R.id.malware_threats_text;
      TextView malwareThreatsText = ViewBindings.findChildViewById(rootView, id);
      if (malwareThreatsText == null) {
        break missingId;
      }

      id = R.id.malware_threats_title;
      TextView malwareThreatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (malwareThreatsTitle == null) {
        break missingId;
      }

      return new FragmentDashboardThreatCountBinding((LinearLayout) rootView, malwareThreatsText,
          malwareThreatsTitle);
    }
    // getResourceName gives the id's package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
