/*
 * Binds the widget_battery_small layout, a RelativeLayout root with battery icon, fill and
 * fill-container views, title and value texts, a background image and a content RelativeLayout. It
 * follows the large battery binding without its charge status and logo views: inflate builds the
 * tree and hands its root to bind, which runs seven lookups in a fixed order and stops at the
 * first miss with a NullPointerException naming that id. The root is then exposed both through
 * getRoot and as widgetRoot.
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

public final class WidgetBatterySmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView batteryWidgetIcon;

  @NonNull
  public final ImageView batteryWidgetIconFill;

  @NonNull
  public final LinearLayout batteryWidgetIconFillContainer;

  @NonNull
  public final TextView batteryWidgetTitle;

  @NonNull
  public final TextView batteryWidgetValue;

  @NonNull
  public final ImageView widgetBackground;

  @NonNull
  public final RelativeLayout widgetContent;

  /**
   * Same object as rootView; taken by cast, not by id lookup.
   */
  @NonNull
  public final RelativeLayout widgetRoot;

  /**
   * Private; only bind calls it, passing seven found views plus the root twice.
   */
  private WidgetBatterySmallBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView batteryWidgetIcon, @NonNull ImageView batteryWidgetIconFill,
      @NonNull LinearLayout batteryWidgetIconFillContainer, @NonNull TextView batteryWidgetTitle,
      @NonNull TextView batteryWidgetValue, @NonNull ImageView widgetBackground,
      @NonNull RelativeLayout widgetContent, @NonNull RelativeLayout widgetRoot) {
    this.rootView = rootView;
    this.batteryWidgetIcon = batteryWidgetIcon;
    this.batteryWidgetIconFill = batteryWidgetIconFill;
    this.batteryWidgetIconFillContainer = batteryWidgetIconFillContainer;
    this.batteryWidgetTitle = batteryWidgetTitle;
    this.batteryWidgetValue = batteryWidgetValue;
    this.widgetBackground = widgetBackground;
    this.widgetContent = widgetContent;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBatterySmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBatterySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters; addView below does any attaching, and with
    // attachToParent true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_battery_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBatterySmallBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // Lookup order decides the reported id: with battery_widget_icon and widget_background both
      // absent, only battery_widget_icon is named.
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
      // The generic lookup casts on assignment, so a view with this id that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout batteryWidgetIconFillContainer = ViewBindings.findChildViewById(rootView, id);
      if (batteryWidgetIconFillContainer == null) {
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

      id = R.id.widget_content;
      RelativeLayout widgetContent = ViewBindings.findChildViewById(rootView, id);
      if (widgetContent == null) {
        break missingId;
      }

      // Cast, not looked up: a root that is not a RelativeLayout throws ClassCastException only
      // after all seven children were found.
      RelativeLayout widgetRoot = (RelativeLayout) rootView;

      return new WidgetBatterySmallBinding((RelativeLayout) rootView, batteryWidgetIcon,
          batteryWidgetIconFill, batteryWidgetIconFillContainer, batteryWidgetTitle,
          batteryWidgetValue, widgetBackground, widgetContent, widgetRoot);
    }
    // id still holds the failed lookup; getResourceName renders it as package:id/name and throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
