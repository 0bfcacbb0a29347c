// Stand-in for contacts.core.Contacts of vestrel00/contacts-android (not served by any registry): entry point to the query, accounts, update and delete calls of ContactsViewModel, over ContactsContract.
package contacts.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import contacts.core.accounts.Accounts

class Contacts(context: Context) {

    private val context: Context = context.applicationContext ?: context

    fun broadQuery(): BroadQuery = BroadQuery(context)

    fun accounts(): Accounts = Accounts(context)

    fun update(): Update = Update(context)

    fun delete(): Delete = Delete(context)
}

/**
 * Reading needs READ_CONTACTS; writing needs READ_CONTACTS and WRITE_CONTACTS.
 */
internal fun Context.hasContactsPermissions(write: Boolean = false): Boolean {
    val needed = if (write) {
        listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    } else {
        listOf(Manifest.permission.READ_CONTACTS)
    }
    return needed.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
}

/**
 * "(?,?,?)" for a selection "column IN (...)" over [count] arguments.
 */
internal fun placeholders(count: Int): String = List(count) { "?" }.joinToString(",", "(", ")")
