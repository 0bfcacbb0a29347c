// Stand-in for contacts.async of vestrel00/contacts-android (not served by any registry): the suspend forms of BroadQuery.find, Update.commit and Delete.commit, run on Dispatchers.IO.
package contacts.async

import contacts.core.BroadQuery
import contacts.core.Delete
import contacts.core.Update
import contacts.core.entities.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BroadQuery.findWithContext(): List<Contact> = withContext(Dispatchers.IO) { find() }

suspend fun Update.commitWithContext(): Boolean = withContext(Dispatchers.IO) { commit() }

suspend fun Delete.commitWithContext(): Boolean = withContext(Dispatchers.IO) { commit() }
