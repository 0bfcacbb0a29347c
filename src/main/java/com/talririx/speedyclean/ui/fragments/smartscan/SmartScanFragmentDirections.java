/*
 * Builds the two actions the scan screen can take: moving on to the scan-completed screen, or the
 * shared items-removed action with its three arguments.
 */
package com.talririx.speedyclean.ui.fragments.smartscan;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talririx.speedyclean.NavGraphDirections;
import com.talririx.speedyclean.R;

public class SmartScanFragmentDirections {
  private SmartScanFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSmartScanFragmentToSmartScanCompletedFragment() {
    // Carries no arguments; where it leads is set by the graph entry for this action id.
    return new ActionOnlyNavDirections(R.id.action_smartScanFragment_to_smartScanCompletedFragment);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalItemsRemoved actionGlobalItemsRemoved(
      @NonNull String messageText, int animation, int background) {
    return NavGraphDirections.actionGlobalItemsRemoved(messageText, animation, background);
  }
}
