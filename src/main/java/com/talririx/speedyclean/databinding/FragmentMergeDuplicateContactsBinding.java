/*
 * Binds the merge-duplicate-contacts layout: a SectionHeaderLayout, a RecyclerView, a title text
 * view and an included card that gets its own nested binding. inflate delegates to bind, which
 * checks ids in the order duplicate_value_layout, duplicate_value_list, merge_card, merged_title.
 * It returns a binding only when all four are found, and otherwise names the first missing id in
 * the NullPointerException it throws.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cruxlab.sectionedrecyclerview.lib.SectionHeaderLayout;
import com.talririx.speedyclean.R;

public final class FragmentMergeDuplicateContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderLayout duplicateValueLayout;

  @NonNull
  public final RecyclerView duplicateValueList;

  /**
   * The included card is held as its own binding rather than as a view, so its children are
   * reached through mergeCard's fields.
   */
  @NonNull
  public final DuplicateContactMergedCardBinding mergeCard;

  @NonNull
  public final AppCompatTextView mergedTitle;

  private FragmentMergeDuplicateContactsBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderLayout duplicateValueLayout,
      @NonNull RecyclerView duplicateValueList, @NonNull DuplicateContactMergedCardBinding mergeCard,
      @NonNull AppCompatTextView mergedTitle) {
    this.rootView = rootView;
    this.duplicateValueLayout = duplicateValueLayout;
    this.duplicateValueList = duplicateValueList;
    this.mergeCard = mergeCard;
    this.mergedTitle = mergedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMergeDuplicateContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMergeDuplicateContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added to it by addView
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_merge_duplicate_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMergeDuplicateContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.duplicate_value_layout;
      SectionHeaderLayout duplicateValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (duplicateValueLayout == null) {
        break missingId;
      }

      id = R.id.duplicate_value_list;
      RecyclerView duplicateValueList = ViewBindings.findChildViewById(rootView, id);
      if (duplicateValueList == null) {
        break missingId;
      }

      id = R.id.merge_card;
      View mergeCard = ViewBindings.findChildViewById(rootView, id);
      if (mergeCard == null) {
        break missingId;
      }
      // The nested binding is resolved from the card view alone, before merged_title is looked up,
      // so any failure inside that call surfaces ahead of the merged_title check.
      DuplicateContactMergedCardBinding binding_mergeCard = DuplicateContactMergedCardBinding.bind(mergeCard);

      id = R.id.merged_title;
      AppCompatTextView mergedTitle = ViewBindings.findChildViewById(rootView, id);
      if (mergedTitle == null) {
        break missingId;
      }

      // All lookups have passed at this point, so every argument is non-null; the root cast
      // requires a LinearLayout root.
      return new FragmentMergeDuplicateContactsBinding((LinearLayout) rootView,
          duplicateValueLayout, duplicateValueList, binding_mergeCard, mergedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
