// Host stand-in: registers the contacts, calendar and media providers a device would have (HostContactsProvider,
// HostCalendarProvider, HostMediaProvider) with Robolectric, for the current application. Called from
// HostApp.onCreate and by tests; a provider already registered for the current application is kept, with its rows.
package host

import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowContentResolver

object HostProviders {
    fun install() {
        if (ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI) !is HostContactsProvider)
            Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        if (ShadowContentResolver.getProvider(CalendarContract.CONTENT_URI) !is HostCalendarProvider)
            Robolectric.setupContentProvider(HostCalendarProvider::class.java, CalendarContract.AUTHORITY)
        if (ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI) !is HostMediaProvider)
            Robolectric.setupContentProvider(HostMediaProvider::class.java, MediaStore.AUTHORITY)
    }
}
