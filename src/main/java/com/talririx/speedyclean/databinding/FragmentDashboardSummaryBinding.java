/*
 * Binds fragment_dashboard_summary, whose entire layout is a single ArcProgressGauge, so bind
 * needs no child lookup: it rejects a null root and casts it.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.ArcProgressGauge;

public final class FragmentDashboardSummaryBinding implements ViewBinding {
  @NonNull
  private final ArcProgressGauge rootView;

  /**
   * Always the same object as rootView, reachable both through getRoot and through this named
   * field.
   */
  @NonNull
  public final ArcProgressGauge progressGauge;

  private FragmentDashboardSummaryBinding(@NonNull ArcProgressGauge rootView,
      @NonNull ArcProgressGauge progressGauge) {
    this.rootView = rootView;
    this.progressGauge = progressGauge;
  }

  @Override
  @NonNull
  public ArcProgressGauge getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardSummaryBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException with the message rootView. Since there are no
    // children to find, the only other failure is the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ArcProgressGauge throws ClassCastException here.
    ArcProgressGauge progressGauge = (ArcProgressGauge) rootView;

    return new FragmentDashboardSummaryBinding((ArcProgressGauge) rootView, progressGauge);
  }
}
