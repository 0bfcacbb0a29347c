/*
 * Provides the navigation actions that start from the home screen, as NavDirections objects for a
 * NavController to follow. Each destination method wraps one fixed action id in
 * ActionOnlyNavDirections, which carries no arguments. The items-removed method forwards to
 * NavGraphDirections, which builds the graph-wide action from a message text and two ints. Every
 * member is static and the constructor is private, so the class is never instantiated.
 */
package com.talririx.speedyclean.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talririx.speedyclean.NavGraphDirections;
import com.talririx.speedyclean.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavHomeToNavThreatList() {
    // ActionOnlyNavDirections supplies an empty argument Bundle, so the target screen receives
    // nothing through this action.
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_nav_threat_list);
  }

  @NonNull
  public static NavDirections actionNavHomeToSettingsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_settingsFragment);
  }

  @NonNull
  public static NavDirections actionNavHomeToPhotosCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_photosCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionNavHomeToVideosCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_videosCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionNavHomeToContactsCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_contactsCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionNavHomeToCalendarCleanResultsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_calendarCleanResultsFragment);
  }

  @NonNull
  public static NavDirections actionNavHomeToSmartScanFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_smartScanFragment);
  }

  @NonNull
  public static NavDirections actionNavHomeToAvDisclosureFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_avDisclosureFragment);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    // All three values are forwarded unchanged, so any checks on them are made by
    // NavGraphDirections.
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }
}
