/*
 * Binds the settings_item layout's icon button, option text and label text. Unlike most bindings
 * here, inflate adds the layout straight into the given parent and binds the parent itself, so
 * getRoot returns the caller's ViewGroup rather than a new view. bind then looks up the three
 * children in order and reports the first missing one.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class SettingsItemBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton itemIcon;

  @NonNull
  public final TextView itemOption;

  @NonNull
  public final TextView itemText;

  private SettingsItemBinding(@NonNull View rootView, @NonNull ImageButton itemIcon,
      @NonNull TextView itemOption, @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemOption = itemOption;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout is added straight into it and it becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind searches parent for
    // them.
    inflater.inflate(R.layout.settings_item, parent);
    return bind(parent);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.item_icon;
      ImageButton itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_option;
      TextView itemOption = ViewBindings.findChildViewById(rootView, id);
      if (itemOption == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      return new SettingsItemBinding(rootView, itemIcon, itemOption, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
