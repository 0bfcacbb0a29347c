/*
 * Binds the duplicate_contact_item row, a LinearLayout with a ListCheckbox, title and value text
 * views for one contact field, and a divider. Rows are created through inflate, which may add them
 * to a parent before binding, or bound from an existing view with bind. bind fills all four fields
 * or throws, naming the first view whose ID it cannot find.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.ListCheckbox;

public final class DuplicateContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListCheckbox checkbox;

  @NonNull
  public final AppCompatTextView contactFieldTitle;

  @NonNull
  public final AppCompatTextView contactFieldValue;

  @NonNull
  public final View divider;

  private DuplicateContactItemBinding(@NonNull LinearLayout rootView,
      @NonNull ListCheckbox checkbox, @NonNull AppCompatTextView contactFieldTitle,
      @NonNull AppCompatTextView contactFieldValue, @NonNull View divider) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.contactFieldTitle = contactFieldTitle;
    this.contactFieldValue = contactFieldValue;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuplicateContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.duplicate_contact_item, parent, false);
    // The inflater never attaches; addView does it instead, and it throws NullPointerException if
    // parent is null while attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateContactItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which names it in the exception.
    int id;
    // The order is checkbox, field title, field value, divider, so a row lacking both the value
    // and the divider reports contact_field_value.
    missingId: {
      id = R.id.checkbox;
      ListCheckbox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.contact_field_title;
      AppCompatTextView contactFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactFieldTitle == null) {
        break missingId;
      }

      id = R.id.contact_field_value;
      AppCompatTextView contactFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (contactFieldValue == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException when bind is given a root of another
      // type.
      return new DuplicateContactItemBinding((LinearLayout) rootView, checkbox, contactFieldTitle,
          contactFieldValue, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
