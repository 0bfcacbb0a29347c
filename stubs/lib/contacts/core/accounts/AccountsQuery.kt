// Stand-in for contacts.core.accounts Accounts/AccountsQuery of vestrel00/contacts-android (not served by any registry): the accounts owning given raw contacts, read from ContactsContract.RawContacts.
package contacts.core.accounts

import android.accounts.Account
import android.content.Context
import android.provider.ContactsContract.RawContacts
import androidx.core.database.getStringOrNull
import contacts.core.entities.ExistingRawContactEntity
import contacts.core.hasContactsPermissions
import contacts.core.placeholders

class Accounts internal constructor(private val context: Context) {

    fun query(): AccountsQuery = AccountsQuery(context)
}

class AccountsQuery internal constructor(private val context: Context) {

    private val rawContactIds = mutableListOf<Long>()

    fun associatedWith(rawContacts: Collection<ExistingRawContactEntity>): AccountsQuery =
        apply { rawContactIds += rawContacts.map { it.id } }

    /**
     * The accounts (ACCOUNT_NAME, ACCOUNT_TYPE) of the given raw contacts, in raw contact id
     * order, without repeats. A local raw contact (no account name or type) adds none, so a
     * local-only contact gets an empty list. Empty without READ_CONTACTS.
     */
    fun find(): List<Account> {
        if (rawContactIds.isEmpty() || !context.hasContactsPermissions()) return emptyList()

        val accounts = sortedMapOf<Long, Account>()
        context.contentResolver.query(
            RawContacts.CONTENT_URI,
            arrayOf(RawContacts._ID, RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE),
            "${RawContacts._ID} IN ${placeholders(rawContactIds.size)}",
            rawContactIds.map { it.toString() }.toTypedArray(),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getStringOrNull(1)
                val type = cursor.getStringOrNull(2)
                if (!name.isNullOrEmpty() && !type.isNullOrEmpty()) accounts[cursor.getLong(0)] = Account(name, type)
            }
        }
        return accounts.values.distinct()
    }
}
