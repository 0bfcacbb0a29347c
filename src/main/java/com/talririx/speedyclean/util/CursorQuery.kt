package com.talririx.speedyclean.util

import android.content.Context
import android.database.Cursor
import android.database.CursorWrapper
import android.net.Uri
import com.talririx.speedyclean.cleaners.base.NullCursorException

/**
 * "?,?,?" for [count] values, for an SQL `IN (...)` list.
 */
fun makeSqlPlaceholders(count: Int): String = List(count) { "?" }.joinToString(",")

/**
 * A cursor whose values are read by column name. A column missing from the projection throws
 * IllegalArgumentException in every accessor.
 */
class ColumnCursor(cursor: Cursor) : CursorWrapper(cursor) {

    fun getStringOrNull(column: String): String? {
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) null else getString(index)
    }

    fun getStringOrThrow(column: String): String =
        getStringOrNull(column) ?: throw IllegalStateException("Column $column is null")

    fun getLongOrNull(column: String): Long? {
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) null else getLong(index)
    }

    fun getLongOrThrow(column: String): Long =
        getLongOrNull(column) ?: throw IllegalStateException("Column $column is null")
}

/**
 * Queries [uri] and calls [block] once per row with the cursor on that row and the row's 0-based
 * position; returning from the block moves on to the next row. Selection arguments are passed as
 * their toString(). Rows come sorted by [sortColumn] in [sortOrder], or unsorted without a column.
 * The cursor is closed afterwards, also when the block throws.
 *
 * @throws NullCursorException when the provider returns no cursor.
 */
fun Context.queryCursor(
    uri: Uri,
    projection: List<String>,
    selection: String?,
    selectionArgs: List<Any>?,
    sortColumn: String? = null,
    sortOrder: SortOrder = SortOrder.ASCENDING,
    block: (cursor: ColumnCursor, index: Int) -> Unit
) {
    val order = sortColumn?.let {
        when (sortOrder) {
            SortOrder.ASCENDING -> "$it ASC"
            SortOrder.DESCENDING -> "$it DESC"
        }
    }
    queryCursor(uri, projection, selection, selectionArgs, sortOrder = order, block = block)
}

/**
 * Same as the form above, with the sort given as a ContentResolver sort order clause, e.g.
 * "date_modified" or "date_modified DESC".
 */
fun Context.queryCursor(
    uri: Uri,
    projection: List<String>,
    selection: String?,
    selectionArgs: List<Any>?,
    sortOrder: String?,
    block: (cursor: ColumnCursor, index: Int) -> Unit
) {
    val cursor = contentResolver.query(
        uri,
        projection.toTypedArray(),
        selection,
        selectionArgs?.map { it.toString() }?.toTypedArray(),
        sortOrder
    ) ?: throw NullCursorException()

    ColumnCursor(cursor).use { rows ->
        while (rows.moveToNext()) {
            block(rows, rows.position)
        }
    }
}
