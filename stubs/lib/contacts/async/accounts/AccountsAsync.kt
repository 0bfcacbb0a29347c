// Stand-in for contacts.async.accounts of vestrel00/contacts-android (not served by any registry): the suspend form of AccountsQuery.find, run on Dispatchers.IO.
package contacts.async.accounts

import android.accounts.Account
import contacts.core.accounts.AccountsQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountsQuery.findWithContext(): List<Account> = withContext(Dispatchers.IO) { find() }
