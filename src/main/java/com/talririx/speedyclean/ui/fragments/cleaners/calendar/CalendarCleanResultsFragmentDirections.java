/*
 * Exposes the graph-wide items-removed action from the calendar results screen by forwarding the
 * message text and two ints to NavGraphDirections; it cannot be instantiated.
 */
package com.talririx.speedyclean.ui.fragments.cleaners.calendar;

import androidx.annotation.NonNull;

import com.talririx.speedyclean.NavGraphDirections;

public class CalendarCleanResultsFragmentDirections {
  private CalendarCleanResultsFragmentDirections() {
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }
}
