/*
 * Builds the navigation actions that leave the scan-completed screen: five argument-free actions,
 * one per results or threat-list destination, plus the shared items-removed action. Each
 * argument-free action is an ActionOnlyNavDirections holding only an R.id action id, so it carries
 * no arguments and the destination is whatever the navigation graph maps that id to.
 */
package com.talririx.speedyclean.ui.fragments.smartscan;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talririx.speedyclean.NavGraphDirections;
import com.talririx.speedyclean.R;

public class SmartScanCompletedFragmentDirections {
  private SmartScanCompletedFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSmartScanCompletedFragmentToPhotosCleanResultsFragment() {
    // Each call returns a new object; the photos, videos, calendar, contacts and threat-list
    // methods differ only in the action id.
    return new ActionOnlyNavDirections(R.id.action_smartScanCompletedFragment_to_photosCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionSmartScanCompletedFragmentToVideosCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_smartScanCompletedFragment_to_videosCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionSmartScanCompletedFragmentToCalendarCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_smartScanCompletedFragment_to_calendarCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionSmartScanCompletedFragmentToContactsCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_smartScanCompletedFragment_to_contactsCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionSmartScanCompletedFragmentToNavThreatList() {
    return new ActionOnlyNavDirections(R.id.action_smartScanCompletedFragment_to_nav_threat_list);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    // Same delegation as the other screens, so every screen builds this action with identical
    // arguments.
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }
}
