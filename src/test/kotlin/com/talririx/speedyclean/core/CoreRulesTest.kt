/*
 * Checks small shared rules the screens rely on: containsKeys over a permission-result map,
 * hasPermissions against the granted state, how two checkable views look after a toggle,
 * safeNavigate skipping actions the current screen lacks, and bottom-bar tab switching with back
 * navigation. The tests on views and navigation first call laterRun, so MainActivity started
 * through TestHost opens at home without onboarding.
 */
package com.talririx.speedyclean.core

import android.Manifest
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.talririx.speedyclean.NavGraphDirections
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.ui.components.BottomBar
import com.talririx.speedyclean.ui.components.ListCheckbox
import com.talririx.speedyclean.ui.components.OnboardingPermissionCard
import com.talririx.speedyclean.ui.fragments.HomeFragment
import com.talririx.speedyclean.ui.fragments.HomeFragmentDirections
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardFragment
import com.talririx.speedyclean.ui.fragments.smartscan.CleanResultsFragment
import com.talririx.speedyclean.util.containsKeys
import com.talririx.speedyclean.util.hasPermissions
import com.talririx.speedyclean.util.safeNavigate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    private val read = Manifest.permission.READ_CONTACTS
    private val write = Manifest.permission.WRITE_CONTACTS

    @Test
    fun permissionResultsCountOnlyWhatWasGranted() {
        // The permission dialog's answer holds every key asked, denied ones as false.
        assertTrue(mapOf(read to true, write to true).containsKeys(listOf(read, write)))
        assertFalse(mapOf(read to true, write to false).containsKeys(listOf(read, write)))
        assertFalse(mapOf(read to true).containsKeys(listOf(read, write)))

        val context = RuntimeEnvironment.getApplication()
        TestHost.grant(read)
        TestHost.deny(write)
        // hasPermissions needs every permission in the set granted, so a set holding the denied
        // write fails, while an empty set asks for nothing and passes.
        assertTrue(context.hasPermissions(setOf(read)))
        assertFalse(context.hasPermissions(setOf(read, write)))
        assertTrue(context.hasPermissions(emptySet()))
    }

    @Test
    fun checkablesShowTheirStateWhenToggled() {
        val context = RuntimeEnvironment.getApplication()
        // Compares constantState, so two drawables loaded separately still match when they come
        // from the same resource.
        fun ImageView.shows(id: Int) = drawable.constantState == ContextCompat.getDrawable(context, id)!!.constantState
        val box = ListCheckbox(context)
        // After one toggle, the list checkbox is unchecked and shows the uncheck circle, while the
        // onboarding card is checked and shows the check circle, so each view's image follows its
        // own state.
        box.toggle()
        assertFalse(box.isChecked)
        assertTrue(box.shows(R.drawable.ic_circle_uncheck))
        val card = OnboardingPermissionCard(context)
        card.toggle()
        assertTrue(card.isChecked)
        assertTrue(card.findViewById<ImageView>(R.id.check_circle).shows(R.drawable.ic_circle_check))
    }

    @Test
    fun safeNavigateOnlyFollowsActionsTheScreenHas() {
        laterRun(agreedToDisclosure = false)
        val nav = TestHost.startMain().nav
        // The first call is made from home, where this action exists.
        nav.safeNavigate(HomeFragmentDirections.actionNavHomeToSettingsFragment())
        assertEquals(R.id.settingsFragment, nav.currentDestination!!.id)
        // A second tap arrives on settings, which has no such action: ignored, where navigate would throw.
        nav.safeNavigate(HomeFragmentDirections.actionNavHomeToSettingsFragment())
        assertEquals(R.id.settingsFragment, nav.currentDestination!!.id)
        // Global actions are known everywhere.
        nav.safeNavigate(NavGraphDirections.actionGlobalItemsRemoved("done", R.raw.threats_removed_confirm, R.drawable.blue_gradient))
        assertEquals(R.id.itemsRemovedFragment, nav.currentDestination!!.id)
    }

    @Test
    fun tabsSwitchOnceAndBackLeadsHome() {
        laterRun(agreedToDisclosure = false)
        val main = TestHost.startMain()
        val bar = main.find(HomeFragment::class.java)!!.requireView().findViewById<BottomBar>(R.id.bottom_bar)
        // Each selection is followed by TestHost.waitFor before the fragment is looked up.
        fun select(item: BottomBar.BarItem, force: Boolean = false) = bar.selectItem(item, force).also { TestHost.waitFor { true } }
        select(BottomBar.BarItem.RESULTS)
        val results = main.find(CleanResultsFragment::class.java)!!
        // Selecting the current tab again without force keeps the same fragment instance.
        select(BottomBar.BarItem.RESULTS)
        assertSame(results, main.find(CleanResultsFragment::class.java))
        // force replaces the fragment even when its tab is already selected.
        select(BottomBar.BarItem.RESULTS, force = true)
        assertNotSame(results, main.find(CleanResultsFragment::class.java))

        // The results header's back arrow returns to the dashboard tab.
        main.find(CleanResultsFragment::class.java)!!.requireView().findViewById<View>(R.id.back_button).click()
        assertNotNull(main.find(DashboardFragment::class.java))

        // Back from a screen above home shows home on its dashboard, whatever tab was open.
        select(BottomBar.BarItem.WIDGETS)
        main.nav.safeNavigate(HomeFragmentDirections.actionNavHomeToSettingsFragment())
        main.onBackPressedDispatcher.onBackPressed()
        TestHost.waitFor { main.find(DashboardFragment::class.java) != null }
    }
}
