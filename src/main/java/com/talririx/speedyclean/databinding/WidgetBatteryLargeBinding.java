/*
 * Binds the widget_battery_large layout: a RelativeLayout root holding a charge status text,
 * battery icon, fill and fill-container views, a logo, title and value texts, a background image
 * and a content RelativeLayout. inflate builds the tree and passes its root to bind, which runs
 * nine child lookups in a fixed order and stops at the first miss with a NullPointerException
 * naming that id. The root is exposed twice, through getRoot and widgetRoot.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class WidgetBatteryLargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView batteryWidgetChargeStatus;

  @NonNull
  public final ImageView batteryWidgetIcon;

  @NonNull
  public final ImageView batteryWidgetIconFill;

  @NonNull
  public final LinearLayout batteryWidgetIconFillContainer;

  @NonNull
  public final ImageView batteryWidgetLogo;

  @NonNull
  public final TextView batteryWidgetTitle;

  @NonNull
  public final TextView batteryWidgetValue;

  @NonNull
  public final ImageView widgetBackground;

  @NonNull
  public final RelativeLayout widgetContent;

  /**
   * Same object as rootView; bind casts the root instead of looking it up, so it can never be
   * reported missing.
   */
  @NonNull
  public final RelativeLayout widgetRoot;

  /**
   * Private; bind is the only caller and passes only non-null views, the root twice.
   */
  private WidgetBatteryLargeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView batteryWidgetChargeStatus, @NonNull ImageView batteryWidgetIcon,
      @NonNull ImageView batteryWidgetIconFill,
      @NonNull LinearLayout batteryWidgetIconFillContainer, @NonNull ImageView batteryWidgetLogo,
      @NonNull TextView batteryWidgetTitle, @NonNull TextView batteryWidgetValue,
      @NonNull ImageView widgetBackground, @NonNull RelativeLayout widgetContent,
      @NonNull RelativeLayout widgetRoot) {
    this.rootView = rootView;
    this.batteryWidgetChargeStatus = batteryWidgetChargeStatus;
    this.batteryWidgetIcon = batteryWidgetIcon;
    this.batteryWidgetIconFill = batteryWidgetIconFill;
    this.batteryWidgetIconFillContainer = batteryWidgetIconFillContainer;
    this.batteryWidgetLogo = batteryWidgetLogo;
    this.batteryWidgetTitle = batteryWidgetTitle;
    this.batteryWidgetValue = batteryWidgetValue;
    this.widgetBackground = widgetBackground;
    this.widgetContent = widgetContent;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout as widgetRoot.
    return rootView;
  }

  @NonNull
  public static WidgetBatteryLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBatteryLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters; addView below does any attaching, and with
    // attachToParent true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_battery_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBatteryLargeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // Lookups run in field order, so a layout missing both battery_widget_charge_status and
      // widget_content reports only the first.
      id = R.id.battery_widget_charge_status;
      TextView batteryWidgetChargeStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetChargeStatus == null) {
        break missingId;
      }

      id = R.id.battery_widget_icon;
      ImageView batteryWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetIcon == null) {
        break missingId;
      }

      id = R.id.battery_widget_icon_fill;
      ImageView batteryWidgetIconFill = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetIconFill == null) {
        break missingId;
      }

      id = R.id.battery_widget_icon_fill_container;
      // findChildViewById is generic, so a view with this id but another type fails with
      // ClassCastException on this assignment rather than at the null check.
      LinearLayout batteryWidgetIconFillContainer = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetIconFillContainer == null) {
        break missingId;
      }

      id = R.id.battery_widget_logo;
      ImageView batteryWidgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetLogo == null) {
        break missingId;
      }

      id = R.id.battery_widget_title;
      TextView batteryWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetTitle == null) {
        break missingId;
      }

      id = R.id.battery_widget_value;
      TextView batteryWidgetValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetValue == null) {
        break missingId;
      }

      id = R.id.widget_background;
      ImageView widgetBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetBackground == null) {
        break missingId;
      }

      // widget_content is the last child looked up; once it passes, all nine views are known to
      // exist.
      id = R.id.widget_content;
      RelativeLayout widgetContent = ViewBindings.findChildViewById(rootView, id);
      if (widgetContent == null) {
        break missingId;
      }

      // The root is not searched for by id; it is cast, and throws ClassCastException if it is not
      // a RelativeLayout.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      return new WidgetBatteryLargeBinding((RelativeLayout) rootView, batteryWidgetChargeStatus,
          batteryWidgetIcon, batteryWidgetIconFill, batteryWidgetIconFillContainer,
          batteryWidgetLogo, batteryWidgetTitle, batteryWidgetValue, widgetBackground, widgetContent,
          widgetRoot);
    }
    // id names whichever of the nine lookups failed, rendered as package:id/name, for example
    // package:id/battery_widget_logo when the logo is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
