/*
 * Binds the remove-success layout, exposing a Guideline, a text view with id items_removed and a
 * LottieAnimationView under a ConstraintLayout root. inflate inflates the layout and passes the
 * root to bind, which finds the three ids in turn. It constructs the binding only when all are
 * present, and otherwise throws with the missing id's name.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talririx.speedyclean.R;

public final class FragmentRemoveSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a constraint helper rather than a visible view, yet bind still requires it to
   * be present under the root.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView itemsRemoved;

  @NonNull
  public final LottieAnimationView lottieAnim;

  private FragmentRemoveSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView itemsRemoved,
      @NonNull LottieAnimationView lottieAnim) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.itemsRemoved = itemsRemoved;
    this.lottieAnim = lottieAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_remove_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If lottie_anim is the only missing view, guideline and items_removed pass and id holds
    // R.id.lottie_anim when control exits this block.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.items_removed;
      TextView itemsRemoved = ViewBindings.findChildViewById(rootView, id);
      if (itemsRemoved == null) {
        break missingId;
      }

      id = R.id.lottie_anim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; other types throw ClassCastException.
      return new FragmentRemoveSuccessBinding((ConstraintLayout) rootView, guideline, itemsRemoved,
          lottieAnim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
