/*
 * Drives the home screen of a later run. laterRun sets the stored flags; the tests then check the
 * bottom-bar tabs, the disclosure gate before a smart scan, the dashboard tiles, and the results
 * tab's permission flow. seedPastEvents, plantThreat and the registered StatFs figures write into
 * the calendar provider, app files, package manager and storage stats before MainActivity starts,
 * so the scans it begins find them.
 */
package com.talririx.speedyclean.core

import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.talririx.speedyclean.antivirus.AntiVirusViewModel
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.ui.fragments.HomeFragment
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardFragment
import com.talririx.speedyclean.ui.fragments.smartscan.CleanResultsFragment
import com.talririx.speedyclean.ui.fragments.speedtest.SpeedTestFragment
import com.talririx.speedyclean.ui.fragments.widgets.WidgetsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun seedPastEvents(count: Int) {
        // An owner-access calendar; each seeded event is attached to its id.
        val calendar = app.contentResolver.insert(Calendars.CONTENT_URI, ContentValues().apply {
            put(Calendars.CALENDAR_DISPLAY_NAME, "Home")
            put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        })!!.lastPathSegment!!.toLong()
        // Events end 40 days ago, which places them in the past.
        val end = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)
        repeat(count) {
            app.contentResolver.insert(Events.CONTENT_URI, ContentValues().apply {
                // Each event is offset by its index so they differ, and each starts and ends at
                // the same instant.
                put(Events.CALENDAR_ID, calendar); put(Events.DTSTART, end - it); put(Events.DTEND, end - it)
            })
        }
    }

    /** An installed app whose APK the definitions name as malware. */
    private fun plantThreat() {
        // The APK's bytes are fixed text; their SHA-256, written as lowercase hex, is the hash the
        // definition line names.
        val apk = File(app.cacheDir, "bad.apk").apply { writeText("bad app") }
        val sha = MessageDigest.getInstance("SHA-256").digest(apk.readBytes()).joinToString("") { "%02x".format(it) }
        // Each definition line holds a hash and a threat name; the file goes under the app's data
        // directory in bin/antivirus.
        File(app.applicationInfo.dataDir, "bin/antivirus").apply { mkdirs() }.resolve("test.vdf").writeText("$sha Test.Threat\n")
        // The package's source paths point at the hashed file, so the installed app's APK matches
        // the definition.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.bad"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.example.bad"; sourceDir = apk.path; publicSourceDir = apk.path
            }
        })
    }

    @Test
    fun laterRunsGoHomeAndTheBarSwitchesTabs() {
        laterRun(agreedToDisclosure = false)
        // Launcher, then splash, then main; with onboarding seen, main stays open.
        val main = follow(follow(launch())).get() as MainActivity
        assertFalse(main.isFinishing)
        fun bar(id: Int) = main.find(HomeFragment::class.java)!!.requireView().findViewById<View>(id).click()
        assertNotNull(main.find(DashboardFragment::class.java))
        bar(R.id.bar_clean_results); assertNotNull(main.find(CleanResultsFragment::class.java))
        bar(R.id.bar_speed_test); assertNotNull(main.find(SpeedTestFragment::class.java))
        bar(R.id.bar_widgets); assertNotNull(main.find(WidgetsFragment::class.java))
        bar(R.id.bar_home); assertNotNull(main.find(DashboardFragment::class.java))

        // Smart scan asks for the disclosure; closing it leaves the user at home, no scan.
        bar(R.id.bar_smart_scan)
        assertEquals(R.id.avDisclosureFragment, main.nav.currentDestination!!.id)
        // Closing the disclosure returns home without scanning.
        main.clickCompose("Close")
        assertEquals(R.id.nav_home, main.nav.currentDestination!!.id)
        assertNotNull(main.find(DashboardFragment::class.java))

        // Agreeing goes on to the smart scan.
        bar(R.id.bar_smart_scan)
        main.clickCompose("I agree")
        assertEquals(R.id.smartScanFragment, main.nav.currentDestination!!.id)
    }

    @Test
    fun dashboardShowsLiveTilesStorageAndThreatsAndOpensEachScreen() {
        laterRun(agreedToDisclosure = true)
        TestHost.grant(CalendarViewModel.READ_PERMISSION, CalendarViewModel.WRITE_PERMISSION)
        seedPastEvents(2)
        plantThreat()
        // Storage figures for the tests: 1000 blocks, 250 of them free. At Robolectric's 4096-byte
        // blocks, the total is 4,096,000 bytes, shown as 4.1 MB, and the 750 used blocks come to
        // 3,072,000 bytes, shown as 2.9 MiB.
        ShadowStatFs.registerStats(app.filesDir, 1000, 250, 250)
        val main = TestHost.startMain()
        fun dashboard() = main.find(DashboardFragment::class.java)!!
        fun tile(id: Int) = dashboard().requireView().findViewById<View>(id)

        // Waits until the antivirus and calendar scans are done and the tiles show the seeded
        // events, the planted threat, and the photos tile without permission.
        TestHost.waitFor {
            val texts = dashboard().requireView().texts()
            ViewModelProvider(main)[AntiVirusViewModel::class.java].isDone && ViewModelProvider(main)[CalendarViewModel::class.java].isDone &&
                "2 Past Events" in texts && "1 Malware Threat Found!" in texts && "1 Malware Threat" in texts &&
                "No permission" in tile(R.id.photos_clean_tile).texts()
        }
        // With threats the header leads with their count; a swipe shows the storage (used of total).
        dashboard().requireView().findViewById<ViewPager2>(R.id.dashboard_pager).currentItem = 1
        TestHost.waitFor { "2.9 MiB of 4.1 MB" in dashboard().requireView().texts() }

        // Taps a tile, checks where it leads, then goes back and waits for the dashboard before
        // the next tile.
        fun opens(tileId: Int, destination: Int) {
            tile(tileId).tap()
            assertEquals(destination, main.nav.currentDestination!!.id)
            main.onBackPressedDispatcher.onBackPressed()
            TestHost.waitFor { main.find(DashboardFragment::class.java) != null }
        }
        opens(R.id.calendar_clean_tile, R.id.calendarCleanResultsFragment)
        opens(R.id.security_tile, R.id.nav_threat_list)
        opens(R.id.settings_button, R.id.settingsFragment)
        // An interrupted permission request changes nothing.
        tile(R.id.photos_clean_tile).tap()
        main.interruptPermissions()
        assertEquals(R.id.nav_home, main.nav.currentDestination!!.id)
        tile(R.id.speed_tile).tap()
        assertNotNull(main.find(SpeedTestFragment::class.java))
    }

    @Test
    fun resultsTabAsksForPermissionsAndOpensResults() {
        laterRun(agreedToDisclosure = false)
        TestHost.grant(CalendarViewModel.READ_PERMISSION, CalendarViewModel.WRITE_PERMISSION)
        val main = TestHost.startMain()
        fun results(): View {
            main.find(HomeFragment::class.java)!!.requireView().findViewById<View>(R.id.bar_clean_results).click()
            return main.find(CleanResultsFragment::class.java)!!.requireView()
        }
        // Every section finished (calendar scanned, the others stalled): the gauge shows what can go.
        TestHost.waitFor { "Deletable\nItems" in results().texts() }

        results().findViewById<View>(R.id.calendar_clean_tile).tap()
        assertEquals(R.id.calendarCleanResultsFragment, main.nav.currentDestination!!.id)
        main.onBackPressedDispatcher.onBackPressed()
        TestHost.waitFor { main.find(DashboardFragment::class.java) != null }

        // A missing permission is asked for; refused for good, the popup offers the settings.
        results().findViewById<View>(R.id.photos_clean_tile).tap()
        // Answering with nothing granted denies both requested permissions, which brings up the
        // access-denied popup.
        assertEquals(setOf(PhotosViewModel.READ_PERMISSION, PhotosViewModel.LOCATION_PERMISSION), main.answerPermissions().toSet())
        val popup = latestDialog()!!.window!!.decorView
        assertTrue("Access Denied" in popup.texts())
        // The popup's negative button opens the app's details screen in system settings.
        assertEquals("Go to Settings", popup.findViewById<TextView>(R.id.dialog_negative_button).apply { tap() }.text)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        // An interrupted request changes nothing.
        results().findViewById<View>(R.id.photos_clean_tile).tap()
        main.interruptPermissions()
        assertEquals(R.id.nav_home, main.nav.currentDestination!!.id)
    }
}
