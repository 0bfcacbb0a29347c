/*
 * Binds the paywall layout, exposing its close and disclosure images, description title and text,
 * disclaimer, two speed-up button texts, the speed-up container and a PulsingView. inflate
 * inflates the layout and hands the root to bind, which checks nine ids in alphabetical field
 * order. It calls the private constructor only once every lookup has returned a view. A missing
 * view stops binding at the first gap and raises a NullPointerException naming that id, so a
 * partially filled binding is never returned.
 */
package com.talririx.speedyclean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talririx.speedyclean.R;
import com.talririx.speedyclean.ui.components.PulsingView;

public final class FragmentPaywallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView paywallButtonDisclosure;

  @NonNull
  public final ImageView paywallCloseButton;

  @NonNull
  public final TextView paywallDescText;

  @NonNull
  public final TextView paywallDescTitle;

  @NonNull
  public final TextView paywallDisclaimer;

  @NonNull
  public final AppCompatTextView paywallSpeedupButtonText1;

  @NonNull
  public final AppCompatTextView paywallSpeedupButtonText2;

  /**
   * The speed-up container is a ConstraintLayout nested inside the ConstraintLayout root and is
   * distinct from rootView; getRoot returns the outer one.
   */
  @NonNull
  public final ConstraintLayout paywallSpeedupContainer;

  @NonNull
  public final PulsingView pulsingView;

  private FragmentPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView paywallButtonDisclosure, @NonNull ImageView paywallCloseButton,
      @NonNull TextView paywallDescText, @NonNull TextView paywallDescTitle,
      @NonNull TextView paywallDisclaimer, @NonNull AppCompatTextView paywallSpeedupButtonText1,
      @NonNull AppCompatTextView paywallSpeedupButtonText2,
      @NonNull ConstraintLayout paywallSpeedupContainer, @NonNull PulsingView pulsingView) {
    this.rootView = rootView;
    this.paywallButtonDisclosure = paywallButtonDisclosure;
    this.paywallCloseButton = paywallCloseButton;
    this.paywallDescText = paywallDescText;
    this.paywallDescTitle = paywallDescTitle;
    this.paywallDisclaimer = paywallDisclaimer;
    this.paywallSpeedupButtonText1 = paywallSpeedupButtonText1;
    this.paywallSpeedupButtonText2 = paywallSpeedupButtonText2;
    this.paywallSpeedupContainer = paywallSpeedupContainer;
    this.pulsingView = pulsingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added with
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first null. For example, with paywall_disclaimer absent, the first four
    // succeed and id is left at R.id.paywall_disclaimer; the two button texts, the container and
    // the pulsing view are never searched for.
    missingId: {
      id = R.id.paywall_button_disclosure;
      ImageView paywallButtonDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (paywallButtonDisclosure == null) {
        break missingId;
      }

      id = R.id.paywall_close_button;
      ImageView paywallCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (paywallCloseButton == null) {
        break missingId;
      }

      id = R.id.paywall_desc_text;
      TextView paywallDescText = ViewBindings.findChildViewById(rootView, id);
      if (paywallDescText == null) {
        break missingId;
      }

      id = R.id.paywall_desc_title;
      TextView paywallDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallDescTitle == null) {
        break missingId;
      }

      id = R.id.paywall_disclaimer;
      TextView paywallDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (paywallDisclaimer == null) {
        break missingId;
      }

      id = R.id.paywall_speedup_button_text_1;
      AppCompatTextView paywallSpeedupButtonText1 = ViewBindings.findChildViewById(rootView, id);
      if (paywallSpeedupButtonText1 == null) {
        break missingId;
      }

      id = R.id.paywall_speedup_button_text_2;
      AppCompatTextView paywallSpeedupButtonText2 = ViewBindings.findChildViewById(rootView, id);
      if (paywallSpeedupButtonText2 == null) {
        break missingId;
      }

      id = R.id.paywall_speedup_container;
      ConstraintLayout paywallSpeedupContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallSpeedupContainer == null) {
        break missingId;
      }

      id = R.id.pulsing_view;
      PulsingView pulsingView = ViewBindings.findChildViewById(rootView, id);
      if (pulsingView == null) {
        break missingId;
      }

      // Nine views plus the root are passed by position, and several share the ImageView, TextView
      // or AppCompatTextView types. The order must therefore follow the constructor's parameter
      // list, since a swap would still compile.
      return new FragmentPaywallBinding((ConstraintLayout) rootView, paywallButtonDisclosure,
          paywallCloseButton, paywallDescText, paywallDescTitle, paywallDisclaimer,
          paywallSpeedupButtonText1, paywallSpeedupButtonText2, paywallSpeedupContainer,
          pulsingView);
    }
    // The resource name of the stored id, in package:id/name form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
