/*
 * Binds the threat_list_item layout, a MaterialCardView holding ignore and remove buttons, a
 * selection image, an icon and three text views. inflate builds the tree and passes its root to
 * bind, which looks up all seven children in a fixed order before building the binding. The first
 * absent child ends the search with a NullPointerException naming its id, and the root is cast to
 * MaterialCardView only once every lookup has passed.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;

public final class ThreatListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton ignoreButton;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final ImageView selectedBox;

  @NonNull
  public final ImageView threatIcon;

  @NonNull
  public final TextView threatName;

  @NonNull
  public final TextView threatNameSub;

  @NonNull
  public final TextView threatText;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private ThreatListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton ignoreButton, @NonNull MaterialButton removeButton,
      @NonNull ImageView selectedBox, @NonNull ImageView threatIcon, @NonNull TextView threatName,
      @NonNull TextView threatNameSub, @NonNull TextView threatText) {
    this.rootView = rootView;
    this.ignoreButton = ignoreButton;
    this.removeButton = removeButton;
    this.selectedBox = selectedBox;
    this.threatIcon = threatIcon;
    this.threatName = threatName;
    this.threatNameSub = threatNameSub;
    this.threatText = threatText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters; addView below does any attaching, and with
    // attachToParent true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.threat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreatListItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // Order here decides which id is reported: with both ignore_button and threat_text missing,
      // the message names ignore_button.
      id = R.id.ignore_button;
      MaterialButton ignoreButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreButton == null) {
        break missingId;
      }

      id = R.id.remove_button;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.selected_box;
      ImageView selectedBox = ViewBindings.findChildViewById(rootView, id);
      if (selectedBox == null) {
        break missingId;
      }

      id = R.id.threat_icon;
      ImageView threatIcon = ViewBindings.findChildViewById(rootView, id);
      if (threatIcon == null) {
        break missingId;
      }

      // Each lookup returns null rather than throwing, so every result is checked before use.
      id = R.id.threat_name;
      TextView threatName = ViewBindings.findChildViewById(rootView, id);
      if (threatName == null) {
        break missingId;
      }

      id = R.id.threat_name_sub;
      TextView threatNameSub = ViewBindings.findChildViewById(rootView, id);
      if (threatNameSub == null) {
        break missingId;
      }

      id = R.id.threat_text;
      TextView threatText = ViewBindings.findChildViewById(rootView, id);
      if (threatText == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a MaterialCardView, even though every
      // child was found.
      return new ThreatListItemBinding((MaterialCardView) rootView, ignoreButton, removeButton,
          selectedBox, threatIcon, threatName, threatNameSub, threatText);
    }
    // id holds the lookup that failed; getResourceName gives a name of the form
    // package:id/threat_name_sub when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
