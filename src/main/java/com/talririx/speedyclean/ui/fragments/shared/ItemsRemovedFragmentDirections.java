/*
 * Lets the items-removed screen itself create the same global action again, with all three
 * arguments handed unchanged to NavGraphDirections.actionGlobalItemsRemoved.
 */
package com.talririx.speedyclean.ui.fragments.shared;

import androidx.annotation.NonNull;

import com.talririx.speedyclean.NavGraphDirections;

public class ItemsRemovedFragmentDirections {
  private ItemsRemovedFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }
}
