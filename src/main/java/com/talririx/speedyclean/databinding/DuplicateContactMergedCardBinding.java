/*
 * Gives typed access to the views of the duplicate_contact_merged_card layout. Either inflate
 * overload builds the view tree, adds it to a parent only when asked, and passes it to bind. Bind
 * finds the card body and the three text views by id, then either wraps them or throws, naming the
 * first id it could not find. All fields are final and set once, so a binding keeps pointing at
 * the tree it was made from.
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

import com.google.android.material.card.MaterialCardView;
import com.talririx.speedyclean.R;

public final class DuplicateContactMergedCardBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. Bind casts whatever root it is given to
   * MaterialCardView, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final AppCompatTextView contactFields;

  @NonNull
  public final AppCompatTextView contactName;

  @NonNull
  public final AppCompatTextView contactNoMerge;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is why each
   * public field can be marked NonNull.
   */
  private DuplicateContactMergedCardBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout cardContent, @NonNull AppCompatTextView contactFields,
      @NonNull AppCompatTextView contactName, @NonNull AppCompatTextView contactNoMerge) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.contactFields = contactFields;
    this.contactName = contactName;
    this.contactNoMerge = contactNoMerge;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DuplicateContactMergedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateContactMergedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // for the parent's type, while the add itself is done by hand below. If attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.duplicate_contact_merged_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateContactMergedCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_content;
      LinearLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.contact_fields;
      AppCompatTextView contactFields = ViewBindings.findChildViewById(rootView, id);
      if (contactFields == null) {
        break missingId;
      }

      id = R.id.contact_name;
      AppCompatTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_no_merge;
      AppCompatTextView contactNoMerge = ViewBindings.findChildViewById(rootView, id);
      if (contactNoMerge == null) {
        break missingId;
      }

      return new DuplicateContactMergedCardBinding((MaterialCardView) rootView, cardContent,
          contactFields, contactName, contactNoMerge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
