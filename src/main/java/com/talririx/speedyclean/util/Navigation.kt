package com.talririx.speedyclean.util

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.talririx.speedyclean.R
import com.talririx.speedyclean.ui.components.BottomBar

/**
 * Navigates only when the current destination (or one of its parent graphs, which is where global
 * actions live) knows the action. A second tap that arrives after the first navigation has already
 * left the source destination is ignored instead of throwing IllegalArgumentException.
 */
fun NavController.safeNavigate(directions: NavDirections) {
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}

/**
 * The bottom bar lives in HomeFragment's layout, and the sections that use it are children of
 * HomeFragment's fragment container, so the parent fragments are searched first and the activity
 * last.
 */
fun Fragment.findBottomBar(): BottomBar {
    var parent = parentFragment
    while (parent != null) {
        parent.view?.findViewById<BottomBar>(R.id.bottom_bar)?.let { return it }
        parent = parent.parentFragment
    }
    return requireActivity().findViewById<BottomBar>(R.id.bottom_bar)
        ?: throw IllegalStateException("Fragment $this is not shown below a bottom bar")
}
