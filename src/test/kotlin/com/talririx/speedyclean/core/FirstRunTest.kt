/*
 * Walks a fresh install from the launcher to the first scan. Stored flags are cleared and contacts
 * access is granted beforehand; then follow() chains the launcher, splash, the main activity that
 * finishes itself, and onboarding. The test steps through three slides, answers the permission
 * request, and leaves onboarding for a new MainActivity, where agreeing to the disclosure starts
 * the smart scan. Finally, a failed purchase update sent to that activity's iapHelper must raise
 * its popup there.
 */
package com.talririx.speedyclean.core

import android.Manifest
import android.view.View
import android.widget.Checkable
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.rd.PageIndicatorView
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.splash.SplashActivity
import com.talririx.speedyclean.ui.onboarding.OnboardingActivity
import com.talririx.speedyclean.ui.onboarding.OnboardingPermissionFragment
import com.talririx.speedyclean.ui.onboarding.OnboardingScreensFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstRunTest {
    @Test
    fun firstRunOnboardsThenStartsTheFirstScan() {
        Preferences.seenOnboarding = false
        Preferences.shouldRunFirstScan = false
        Preferences.hasAgreedToAvDisclosure = false
        // Granted up front, so the contacts tile shows as ticked and contacts is left out of the
        // request.
        TestHost.grant(ContactsViewModel.READ_PERMISSION, ContactsViewModel.WRITE_PERMISSION)

        // Launcher -> splash -> main, which hands over to onboarding.
        val splash = follow(launch())
        assertTrue(splash.get() is SplashActivity)
        val firstMain = follow(splash)
        // With onboarding not yet seen, this first main activity finishes itself and starts
        // onboarding.
        assertTrue(firstMain.get() is MainActivity && firstMain.get().isFinishing)
        val onboarding = follow(firstMain)
        val activity = onboarding.get() as OnboardingActivity

        // Three slides; the indicator follows Next.
        val screens = activity.find(OnboardingScreensFragment::class.java)!!.requireView()
        val pager = screens.findViewById<ViewPager2>(R.id.pager)
        val indicator = screens.findViewById<PageIndicatorView>(R.id.page_indicator)
        // Next on slides 0 and 1 moves both the pager and the indicator to 1 and then 2; the third
        // click leaves the slides for the permission screen.
        for (page in 1..2) {
            screens.findViewById<View>(R.id.next_button).click()
            assertEquals(page, pager.currentItem)
            assertEquals(page, indicator.selection)
        }
        screens.findViewById<View>(R.id.next_button).click()

        // Permissions: contacts is ticked already, the rest is asked for at once.
        val permissions = activity.find(OnboardingPermissionFragment::class.java)!!.requireView()
        fun ticked(id: Int) = (permissions.findViewById<View>(id) as Checkable).isChecked
        assertTrue(ticked(R.id.contacts_permission_tile))
        assertFalse(ticked(R.id.calendar_permission_tile))
        // Grants the calendar and notification permissions and denies the rest of what was asked,
        // returning the full list asked.
        val asked = activity.answerPermissions(CalendarViewModel.READ_PERMISSION, CalendarViewModel.WRITE_PERMISSION,
            Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in asked && CalendarViewModel.READ_PERMISSION in asked)
        // Contacts was granted already, so it was not asked again.
        assertFalse(ContactsViewModel.READ_PERMISSION in asked)
        assertTrue(ticked(R.id.calendar_permission_tile) && ticked(R.id.notifications_permission_tile))
        // Photos was denied in the answer, so its tile stays unticked.
        assertFalse(ticked(R.id.photos_permission_tile))

        // Done -> main: home, and the first scan asks for the disclosure, then runs once agreed.
        permissions.findViewById<View>(R.id.done_button).click()
        // Done finishes onboarding, and follow then builds the main activity it started.
        assertTrue(activity.isFinishing)
        val main = follow(onboarding).get() as MainActivity
        assertTrue(Preferences.seenOnboarding)
        // The pending first scan has been consumed by the time main shows the disclosure.
        assertFalse(Preferences.shouldRunFirstScan)
        assertEquals(R.id.avDisclosureFragment, main.nav.currentDestination!!.id)
        main.clickCompose("I agree")
        assertEquals(R.id.smartScanFragment, main.nav.currentDestination!!.id)

        // Purchase popups reach this main activity, not the one that handed over to onboarding.
        main.iapHelper!!.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build(), null)
        TestHost.waitFor { latestDialog()?.window?.decorView?.texts()?.contains("In-app Purchase Failed") == true }
    }
}
