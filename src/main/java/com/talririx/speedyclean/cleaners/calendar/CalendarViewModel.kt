/*
 * Finds past, non-recurring calendar events from calendars the user can edit, groups them by the
 * year they ended, and deletes the ones the user picks. performScan calls fetchEvents, which
 * queries the calendar provider and reports the first half of progress. It then calls
 * processEvents to build the year groups and posts them with a count message. deleteEvents removes
 * rows through the content resolver on an IO coroutine, then prunes the held result so the groups
 * and count match what is left.
 */
package com.talririx.speedyclean.cleaners.calendar

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.provider.CalendarContract
import androidx.lifecycle.viewModelScope
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.cleaners.CleanableViewModel
import com.talririx.speedyclean.cleaners.base.NoPermissionException
import com.talririx.speedyclean.cleaners.base.ScanStage
import com.talririx.speedyclean.cleaners.base.success
import com.talririx.speedyclean.util.SortOrder
import com.talririx.speedyclean.util.hasPermission
import com.talririx.speedyclean.util.makeSqlPlaceholders
import com.talririx.speedyclean.util.queryCursor
import java.util.Calendar
import java.util.Date
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CalendarViewModel: CleanableViewModel<List<EventGroup>>() {
    /**
     * Returns a plural-aware message, with the count given both to choose the plural form and to
     * fill the {0} placeholder.
     */
    override val resultTextFormatter: (Int) -> String
        get() = { count ->
            L.p("{0} Past Event","{0} Past Events", count, count)
        }


    /**
     * Both read and write access are declared, since scanning needs read and deleting needs write.
     */
    override val permissions: Set<String> = setOf(WRITE_PERMISSION, READ_PERMISSION)

    override suspend fun performScan(context: Context): List<EventGroup> {
        val jobResult = fetchEvents(context = context)
        // Fetching always ends at half progress, including when it fails, before grouping starts.
        progress.postValue(50)
        jobResult.onSuccess {
            val result = processEvents(it)
            status.postValue {
                val totalItems = result.sumOf { it.size }
                resultTextFormatter(totalItems)
            }
            return result
        }
        jobResult.onFailure { error ->
            when (error) {
                is NoPermissionException -> {
                    status.postValue { L.t("No permission") }
                }

                else -> status.postValue { L.t("Calendar Error") }
            }
            // Assigning the stage value directly, unlike postValue, needs the main thread, hence
            // the context switch.
            withContext(Dispatchers.Main) {
                stage.value = ScanStage.STALLED
            }
            return emptyList()
        }
        return emptyList()
    }

    private fun fetchEvents(context: Context): Result<List<EventItem>> {
        if (!context.hasPermission(READ_PERMISSION)) return Result.failure(NoPermissionException())

        val calendar = Calendar.getInstance()
        // Sets the lower bound of the query window to thirty years before now.
        calendar.add(Calendar.YEAR, -30)

        val eventProjection = listOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.RRULE,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
        )

        // Only events from calendars the user can modify
        val accessLevels = listOf(
            CalendarContract.Calendars.CAL_ACCESS_OWNER,
            CalendarContract.Calendars.CAL_ACCESS_EDITOR,
            CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR,
            CalendarContract.Calendars.CAL_ACCESS_ROOT,
        )

        // The placeholders must line up with selectionArgs in order: the two bounds on DTEND
        // first, then one placeholder per access level. Rows with an RRULE are left out, so
        // recurring series are never offered for deletion.
        val sqlSelection = buildString {
            append(CalendarContract.Events.DTEND).append(" >= ? AND ")
            append(CalendarContract.Events.DTEND).append(" <= ? AND ")
            append(CalendarContract.Events.DELETED).append(" != 1")
            append(" AND ").append(CalendarContract.Events.RRULE).append(" IS NULL")
            append(" AND ").append(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL).append(" IN (")
                .append(makeSqlPlaceholders(accessLevels.size)).append(")")
        }

        // runCatching turns any query or cursor error into a failed Result, which performScan
        // reports as a calendar error.
        return runCatching {
            val events = mutableListOf<EventItem>()
            context.queryCursor(
                uri = CalendarContract.Events.CONTENT_URI,
                projection = eventProjection,
                selection = sqlSelection,
                selectionArgs = listOf<Any>(
                    calendar.timeInMillis,
                    Date().time
                ) + accessLevels,
                sortColumn = CalendarContract.Events.DTEND,
                sortOrder = SortOrder.DESCENDING
            ){ cursor, index ->
                val id = cursor.getLongOrThrow(CalendarContract.Events._ID)
                val title =
                    cursor.getStringOrNull(CalendarContract.Events.TITLE).let {
                        // Blank or missing titles get a translated placeholder so every item shows
                        // a label.
                        if (it.isNullOrBlank()) L.t("(No title)") else it
                    }
                val startDate = Date(cursor.getLongOrThrow(CalendarContract.Events.DTSTART))
                val endDate = Date(cursor.getLongOrThrow(CalendarContract.Events.DTEND))
                val account = cursor.getStringOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
                val item = EventItem(id, account, title, startDate, endDate)
                // Fetching covers the first half of the scan progress
                progress.postValue(
                    floor((index + 1).toDouble() / cursor.count * 100 / 100 * 50).toInt()
                )
                events.add(item)
            }
            events
        }
    }

    /**
     * Groups run newest year first, and events within each group run latest end first. Each year
     * key becomes the group title as a string.
     */
    private fun processEvents(events: List<EventItem>): List<EventGroup> {
        if (events.isEmpty()) return emptyList()
        return events.groupBy { item ->
            val cal = Calendar.getInstance()
            // The year comes from the end date, which matches the DTEND field used to filter and
            // sort the query.
            cal.time = item.endDate
            cal.get(Calendar.YEAR)
        }.map { entry ->
            entry.key to entry.value.sortedByDescending { it.endDate }
        }.sortedByDescending { it.first }.map {
            it.first.toString() to it.second
        }.map {
            EventGroup(title = it.first).apply {
                addAll(
                    it.second
                )
            }
        }.toMutableList()
    }

    fun deleteEvents(context: Context, events: List<EventItem>) {
        // An empty selection reports success at once, without checking permission.
        if (events.isEmpty()) {
            cleanStatus.postValue(Result.success())
            return
        }
        if (!context.hasPermission(WRITE_PERMISSION)) {
            cleanStatus.postValue(Result.failure(NoPermissionException()))
            return
        }
        // Rows are deleted one by one by their _ID; an exception from any delete skips the result
        // update and is posted as a failure.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                events.forEach { item ->
                    context.contentResolver.delete(
                        ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, item.id),
                        null,
                        null
                    )
                }
                result.value?.let {
                    // Only the outer list is copied. Removing items still acts on the group
                    // objects it holds, and groups left empty are then dropped.
                    val cloned = it.toMutableList()
                    val flatten = cloned.flatten()
                    // Only items both selected and present in the current result are removed.
                    // Equality comes from EventItem.
                    flatten.filter { e -> events.contains(e) }.forEach { c ->
                        cloned.forEach { g ->
                            g.remove(c)
                        }
                    }
                    cloned.removeAll { group -> group.isEmpty() }
                    result.postValue(cloned)
                    status.postValue {
                        val totalItems = cloned.sumOf { it.size }
                        resultTextFormatter(totalItems)
                    }
                    cleanStatus.postValue(Result.success())
                }
            } catch (e: Exception) {
                // A failure here also covers errors from the pruning step, not only from the
                // provider.
                cleanStatus.postValue(Result.failure(e))
            }
        }
    }

    companion object {
        const val WRITE_PERMISSION = Manifest.permission.WRITE_CALENDAR
        const val READ_PERMISSION = Manifest.permission.READ_CALENDAR
    }

    override fun autoClean(context: Context) {
        // Deletes every event in every group, and expects a scan result to be present.
        deleteEvents(context,result.value!!.flatten())
    }
}
