/*
 * Exposes the graph-wide items-removed action from the contacts merge screen by forwarding the
 * message text and two ints to NavGraphDirections unchanged.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.contacts;

import androidx.annotation.NonNull;

import com.talririx.speedyclean.NavGraphDirections;

public class ContactsMergeFragmentDirections {
  private ContactsMergeFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }
}
