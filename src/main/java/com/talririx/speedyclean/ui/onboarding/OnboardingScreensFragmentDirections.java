package com.talririx.speedyclean.ui.onboarding;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.talririx.speedyclean.R;

/**
 * Factory for the navigation action that leaves the onboarding slides for the permissions screen.
 * It holds no state and cannot be instantiated.
 */
public class OnboardingScreensFragmentDirections {
  private OnboardingScreensFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavOnboardingScreensToNavOnboardingPermissions() {
    return new ActionOnlyNavDirections(R.id.action_nav_onboarding_screens_to_nav_onboarding_permissions);
  }
}
