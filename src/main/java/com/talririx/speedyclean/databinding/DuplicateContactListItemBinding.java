/*
 * Binds the duplicate_contact_list_item row, a ConstraintLayout holding contact name and fields
 * text, an inner container, a disclosure image, a divider and an image. inflate builds the row and
 * hands its root to bind, which resolves all six children by ID before the private constructor
 * stores them. A missing child stops binding with a NullPointerException naming that view, so
 * callers never receive a partly filled binding.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;

public final class DuplicateContactListItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot returns the concrete root class without a cast at call
   * sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactFields;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView disclosure;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView img;

  private DuplicateContactListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactFields, @NonNull TextView contactName,
      @NonNull ConstraintLayout container, @NonNull ImageView disclosure, @NonNull View divider,
      @NonNull ImageView img) {
    this.rootView = rootView;
    this.contactFields = contactFields;
    this.contactName = contactName;
    this.container = container;
    this.disclosure = disclosure;
    this.divider = divider;
    this.img = img;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuplicateContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to add the root wherever it
    // belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false. When a parent is given, it only supplies
    // layout parameters, and attaching is left to addView.
    View root = inflater.inflate(R.layout.duplicate_contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateContactListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // The six lookups run from contact_fields to img, and any null jumps past the constructor to
    // the exception code.
    missingId: {
      id = R.id.contact_fields;
      TextView contactFields = ViewBindings.findChildViewById(rootView, id);
      if (contactFields == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.disclosure;
      ImageView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new DuplicateContactListItemBinding((ConstraintLayout) rootView, contactFields,
          contactName, container, disclosure, divider, img);
    }
    // A missing image would be reported as com.talririx.speedyclean:id/img, the package:type/entry
    // form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
