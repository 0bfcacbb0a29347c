/*
 * Tests the calendar cleaner end to end. Calendars and events are inserted through the calendar
 * content provider. The CalendarViewModel scan, or the dashboard tile, finds past events, and the
 * results screen groups them by year, selects them and deletes the chosen ones. The helpers read
 * back the titles that remain and read the list as shown: year headers and event names in order.
 * The tall screen qualifier leaves room for the few rows these tests create.
 */
package com.talririx.speedyclean.calendar

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.ContentValues
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.TestHost.texts
import com.talririx.speedyclean.TestHost.tile
import com.talririx.speedyclean.TestHost.watchItemsRemoved
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.ui.components.DashboardCleanTile
import com.talririx.speedyclean.ui.fragments.cleaners.calendar.CalendarCleanResultsFragment
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class CalendarCleanerTest {
    /**
     * A getter, so it uses the application of the current test's environment.
     */
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /**
     * Returns the new calendar's id, parsed from the last path segment of the inserted row's URI;
     * access defaults to owner.
     */
    private fun addCalendar(name: String, access: Int = Calendars.CAL_ACCESS_OWNER): Long =
        resolver.insert(Calendars.CONTENT_URI, ContentValues().apply {
            put(Calendars.CALENDAR_DISPLAY_NAME, name)
            put(Calendars.CALENDAR_ACCESS_LEVEL, access)
        })!!.lastPathSegment!!.toLong()

    /**
     * Each event lasts one hour and ends at end; a null title or rule is stored as null.
     */
    private fun addEvent(calendar: Long, title: String?, end: Long, rrule: String? = null, deleted: Int = 0) {
        resolver.insert(Events.CONTENT_URI, ContentValues().apply {
            put(Events.CALENDAR_ID, calendar)
            put(Events.TITLE, title)
            put(Events.DTSTART, end - TimeUnit.HOURS.toMillis(1))
            put(Events.DTEND, end)
            put(Events.RRULE, rrule)
            put(Events.DELETED, deleted)
        })
    }

    /** Noon of the given day in the default time zone. */
    private fun at(year: Int, month: Int = 6, day: Int = 15): Long =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, 12, 0) }.timeInMillis

    /**
     * Titles of all remaining rows ordered by _ID, which is insertion order; use closes the
     * cursor.
     */
    private fun titlesLeft(): List<String> =
        resolver.query(Events.CONTENT_URI, arrayOf(Events.TITLE), null, null, Events._ID)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    /** From the dashboard tile, once it shows [status], to the results screen. */
    private fun openResults(status: String): Pair<MainActivity, View> {
        // Waits for the tile to show status before clicking, so the results screen opens on a
        // finished scan.
        val activity = TestHost.startMain()
        activity.tile(R.id.calendar_clean_tile, status).findViewById<View>(R.id.tile_card).click()
        return activity to activity.find(CalendarCleanResultsFragment::class.java)!!.requireView()
    }

    /** The list as shown: each year header's title and each event's name, in order. */
    private fun View.rows(): List<String> = findViewById<ViewGroup>(R.id.group_list).children.map {
        (it.findViewById<TextView>(R.id.group_title) ?: it.findViewById(R.id.event_name)).text.toString()
    }.toList()

    /**
     * The select button inside the header row whose title is year.
     */
    private fun View.header(year: String): View = findViewById<ViewGroup>(R.id.group_list).children
        .first { it.findViewById<TextView>(R.id.group_title)?.text == year }.findViewById(R.id.select_all_button)

    private fun View.event(title: String): View = findViewById<ViewGroup>(R.id.group_list).children
        .first { it.findViewById<TextView>(R.id.event_name)?.text == title }

    /**
     * The action button's label, which carries the selected count.
     */
    private fun View.selected(): String = findViewById<TextView>(R.id.action_button).text.toString()

    @Test
    fun deletesChosenPastEventsFromTheCalendarTile() {
        // Paid, so deleting goes to the confirmation instead of the paywall.
        TestHost.setPaid(true)
        TestHost.grant(READ_CALENDAR, WRITE_CALENDAR)
        val work = addCalendar("Work")
        addEvent(work, "Dentist", at(2023, 3))
        addEvent(work, "Review", at(2023, 9))
        addEvent(work, "Trip", at(2022))

        val (activity, results) = openResults("3 Past Events")
        // Newest year first, and within 2023 September's Review before March's Dentist.
        assertEquals(listOf("2023", "Review", "Dentist", "2022", "Trip"), results.rows())
        // All events start selected.
        assertEquals("3 Events Selected", results.selected())
        // The 2022 header deselects Trip, leaving two events to delete.
        results.header("2022").click()
        results.findViewById<View>(R.id.action_button).click()
        val confirm = results.findViewById<TextView>(R.id.confirm_button)
        assertEquals("Delete 2 Events", confirm.text)
        // Attached before the confirm, so the message view is captured even after its screen has
        // closed.
        val removed = activity.watchItemsRemoved()
        confirm.click()

        // The "items removed" screen closes itself once its animation has played (the message shows past 35%);
        // the results then show what is left, each year once.
        TestHost.waitFor { removed.isNotEmpty() && activity.find(CalendarCleanResultsFragment::class.java) != null }
        assertEquals("Calendar Cleaned", removed.single().text)
        assertTrue(removed.single().isVisible)
        val left = activity.find(CalendarCleanResultsFragment::class.java)!!.requireView()
        // Only Trip is left, both on screen and in the provider.
        assertEquals(listOf("2022", "Trip"), left.rows())
        assertEquals("1 Event Selected", left.selected())
        assertEquals(listOf("Trip"), titlesLeft())
    }

    @Test
    fun scanListsPastSingleEventsOfEditableCalendarsByYearNewestFirst() {
        // Only read access, since the scan needs nothing more.
        TestHost.grant(READ_CALENDAR)
        val own = addCalendar("Own")
        addEvent(own, "Old", at(2021, 1))
        // The untitled event ends in December, so it comes first within 2021 and shows as (No
        // title).
        addEvent(own, null, at(2021, 12))
        // Editor, contributor and root access all count as editable.
        addEvent(addCalendar("Shared", Calendars.CAL_ACCESS_EDITOR), "Edited", at(2023, 5))
        addEvent(addCalendar("Team", Calendars.CAL_ACCESS_CONTRIBUTOR), "Contributed", at(2022))
        addEvent(addCalendar("Admin", Calendars.CAL_ACCESS_ROOT), "Rooted", at(2023, 2))
        // Left out: read-only calendar, recurring, deleted, not yet ended, ended more than 30 years ago.
        addEvent(addCalendar("Holidays", Calendars.CAL_ACCESS_READ), "Holiday", at(2022))
        addEvent(own, "Weekly", at(2022), rrule = "FREQ=WEEKLY")
        addEvent(own, "Gone", at(2022), deleted = 1)
        addEvent(own, "Tomorrow", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
        // 31 × 366 days back is beyond the 30-year limit.
        addEvent(own, "Ancient", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31 * 366))

        val vm = CalendarViewModel()
        vm.scan(RuntimeEnvironment.getApplication())
        TestHost.waitFor { vm.isDone }
        // In 2023, Edited (May) comes before Rooted (February), newest first.
        assertEquals(
            listOf("2023" to listOf("Edited", "Rooted"), "2022" to listOf("Contributed"),
                "2021" to listOf("(No title)", "Old")),
            vm.result.value!!.map { g -> g.title to g.map { it.title } })
        // Each item keeps the display name of its calendar.
        assertEquals("Shared", vm.result.value!!.first().first().calendarName)
        // Five past events qualify out of the ten inserted.
        assertEquals("5 Past Events", vm.status.value!!())
    }

    @Test
    fun selectingPerYearAndPerEventChangesTheCount() {
        TestHost.grant(READ_CALENDAR, WRITE_CALENDAR)
        val work = addCalendar("Work")
        addEvent(work, "Dentist", at(2023, 3))
        addEvent(work, "Review", at(2023, 9))
        addEvent(work, "Trip", at(2022))
        val (_, results) = openResults("3 Past Events")

        // Deselecting Dentist leaves two, and the 2023 header, no longer fully selected, offers
        // Select All.
        results.event("Dentist").click()
        assertEquals("2 Events Selected", results.selected())
        assertEquals("Select All", (results.header("2023") as TextView).text)
        // Selects all of 2023 again; the next press deselects both of its events, leaving only
        // Trip.
        results.header("2023").click()
        assertEquals("3 Events Selected", results.selected())
        assertEquals("Deselect All", (results.header("2023") as TextView).text)
        results.header("2023").click()
        assertEquals("1 Event Selected", results.selected())
        // With nothing selected the action bar hides; selecting Trip brings it back.
        results.event("Trip").click()
        assertFalse(results.findViewById<View>(R.id.button_container).isVisible)
        results.event("Trip").click()
        assertEquals("1 Event Selected", results.selected())
        assertTrue(results.findViewById<View>(R.id.button_container).isVisible)
    }

    @Test
    fun reportsMissingPermissionsAndTheUnpaidGate() {
        // Before any grant the tile reports no permission; that activity is finished so the next
        // startMain starts fresh.
        addEvent(addCalendar("Work"), "Dentist", at(2023))
        // Without READ_CALENDAR the tile says so.
        val first = TestHost.startMain()
        first.tile(R.id.calendar_clean_tile, "No permission")
        first.finish()

        // Unpaid, deleting opens the paywall; without WRITE_CALENDAR the delete fails in a popup.
        TestHost.setPaid(false)
        TestHost.grant(READ_CALENDAR, WRITE_CALENDAR)
        val (activity, results) = openResults("1 Past Event")
        val fragment = activity.find(CalendarCleanResultsFragment::class.java)!!
        results.findViewById<View>(R.id.action_button).click()
        // Unpaid, the action opens the paywall and the confirmation is not shown.
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG))
        assertFalse(results.findViewById<View>(R.id.confirm_button).isShown)
        (fragment.childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG) as PaywallDialogFragment)
            .dismissNow()

        TestHost.setPaid(true)
        // Write access is denied after the screen is open, so the delete itself fails.
        TestHost.deny(WRITE_CALENDAR)
        results.findViewById<View>(R.id.action_button).click()
        results.findViewById<View>(R.id.confirm_button).click()
        // The failure shows in a dialog, and the event is still in the provider.
        TestHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("No permission" in ShadowDialog.getLatestDialog().window!!.decorView.texts())
        assertEquals(listOf("Dentist"), titlesLeft())
    }
}
