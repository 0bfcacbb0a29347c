/*
 * Runs the contacts duplicate cleaner end to end under Robolectric. Tests seed raw contacts and
 * their data rows straight into the ContentResolver with addContact. They then either drive the UI
 * from the dashboard tile through the results list to the merge screen, or call ContactsViewModel
 * directly through scanned(). After a merge, dataOf reads back what each raw contact still stores,
 * so the assertions check the provider's rows and not only the screen. Permissions and the paid
 * state are set through TestHost before the activity starts or the scan runs, because the tile
 * status and the merge outcome depend on them.
 */
package com.talririx.speedyclean.contacts

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.TestHost.texts
import com.talririx.speedyclean.TestHost.tile
import com.talririx.speedyclean.TestHost.watchItemsRemoved
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.ui.components.DashboardCleanTile
import com.talririx.speedyclean.ui.components.ListCheckbox
import com.talririx.speedyclean.ui.fragments.cleaners.contacts.ContactsCleanResultsFragment
import com.talririx.speedyclean.ui.fragments.cleaners.contacts.ContactsMergeFragment
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ContactsCleanerTest {
    /**
     * A getter, so each use reads the resolver of whatever application Robolectric has in place at
     * that moment rather than one captured when the class is built.
     */
    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    /** Seeds one contact (one raw contact) through the ContentResolver; returns its raw contact id. */
    private fun addContact(name: String?, account: String? = "me@mail", phones: List<String> = emptyList(),
                           emails: List<String> = emptyList(), note: String? = null): Long {
        // The raw contact is inserted first because every data row must point at its id, which is
        // the returned URI's last path segment (a URI ending in /7 gives 7).
        val raw = resolver.insert(RawContacts.CONTENT_URI, ContentValues().apply {
            put(RawContacts.ACCOUNT_NAME, account)
            // The account type is set only when there is an account name; a null account leaves
            // both columns null, which is how the tests make a local contact.
            put(RawContacts.ACCOUNT_TYPE, account?.let { "com.google" })
        })!!.lastPathSegment!!.toLong()
        // Every kind of row keeps its single value in DATA1, so names, numbers, emails and notes
        // all read back through the same column in dataOf.
        fun row(mimeType: String, value: String) = resolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.RAW_CONTACT_ID, raw)
            put(Data.MIMETYPE, mimeType)
            put(Data.DATA1, value)
        })
        // The name row comes first, then phones, emails and the note; dataOf sorts by data _ID, so
        // this insertion order is the order the assertions spell out, e.g. Ann, 555, ann@home.
        name?.let { row(StructuredName.CONTENT_ITEM_TYPE, it) }
        phones.forEach { row(Phone.CONTENT_ITEM_TYPE, it) }
        emails.forEach { row(Email.CONTENT_ITEM_TYPE, it) }
        note?.let { row(Note.CONTENT_ITEM_TYPE, it) }
        return raw
    }

    /** The data1 values a live raw contact holds, in row order; null once deleted. */
    private fun dataOf(raw: Long): List<String>? {
        // A raw contact counts as live only if its row exists with DELETED = 0, so a removed
        // contact reads as null whether its row is gone or only flagged.
        val live = resolver.query(RawContacts.CONTENT_URI, null,
            "${RawContacts._ID} = ? AND ${RawContacts.DELETED} = 0", arrayOf("$raw"), null)!!.use { it.count == 1 }
        if (!live) return null
        // Ordering by Data._ID keeps insertion order; the sequence ends when moveToNext returns
        // false.
        return resolver.query(Data.CONTENT_URI, arrayOf(Data.DATA1), "${Data.RAW_CONTACT_ID} = ?", arrayOf("$raw"),
            "${Data._ID}")!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
    }

    /**
     * Blocks until the view model reports isDone, so callers read result and status only after the
     * scan has finished.
     */
    private fun scanned(): ContactsViewModel = ContactsViewModel().also { vm ->
        vm.scan(RuntimeEnvironment.getApplication())
        TestHost.waitFor { vm.isDone }
    }

    /** From the dashboard tile, once it shows [status], to the merge screen of the first group. */
    private fun openMerge(status: String): Pair<MainActivity, ContactsMergeFragment> {
        val activity = TestHost.startMain()
        // The click goes to tile_card inside the tile, the view that opens the results screen.
        activity.tile(R.id.contacts_clean_tile, status).findViewById<View>(R.id.tile_card).click()
        val list = activity.find(ContactsCleanResultsFragment::class.java)!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler)
        // The first row is the first duplicate group; clicking it opens that group's merge screen.
        list.getChildAt(0).click()
        return activity to activity.find(ContactsMergeFragment::class.java)!!
    }

    @Test
    fun mergesADuplicateFoundFromTheDashboardTile() {
        // Paid, so merging is not gated by the paywall; both permissions, so the scan can read and
        // the merge can write.
        TestHost.setPaid(true)
        TestHost.grant(READ_CONTACTS, WRITE_CONTACTS)
        // Ann and Anne share phone 555 in the same default account and form one group; Bob's 777
        // matches no one, so the tile reads "1 Duplicate".
        val ann = addContact("Ann", phones = listOf("555"), emails = listOf("ann@home"))
        val anne = addContact("Anne", phones = listOf("555"), emails = listOf("anne@work"), note = "met at work")
        addContact("Bob", phones = listOf("777"))

        val activity = TestHost.startMain()
        activity.tile(R.id.contacts_clean_tile, "1 Duplicate").findViewById<View>(R.id.tile_card).click()
        val results = activity.find(ContactsCleanResultsFragment::class.java)!!.requireView()
        val list = results.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(1, list.adapter!!.itemCount)
        // A row shows the group's first name, then each member with the phone they share.
        assertEquals(listOf("Ann", "Ann (555), Anne (555)"), list.getChildAt(0).texts())

        list.getChildAt(0).click()
        val merge = activity.find(ContactsMergeFragment::class.java)!!.requireView()
        val checks = merge.findViewById<ViewGroup>(R.id.duplicate_value_list).children
            .mapNotNull { it.findViewById<ListCheckbox>(R.id.checkbox)?.isChecked }.toList()
        // Both members start selected; with several selected, the first absorbs the others (see
        // the third test).
        assertEquals(listOf(true, true), checks)
        val card = merge.findViewById<View>(R.id.merge_card)
        assertEquals("Ann", card.findViewById<TextView>(R.id.contact_name).text)
        // The preview card lists the shared 555 only once, then both emails; the note is not
        // listed here, yet it still ends up in the stored data.
        assertEquals("555\nann@home\nanne@work", card.findViewById<TextView>(R.id.contact_fields).text)

        // The action button only reveals the confirm step; the merge itself runs on confirm.
        merge.findViewById<View>(R.id.action_button).click()
        // The watch starts before confirming so it catches the items-removed screen the merge
        // brings up.
        val removed = activity.watchItemsRemoved()
        merge.findViewById<View>(R.id.confirm_button).click()
        // The "items removed" screen closes itself once its animation has played (the message shows past 35%);
        // the merge screen then leaves too.
        TestHost.waitFor { activity.find(ContactsCleanResultsFragment::class.java) != null }
        // single() also checks that exactly one such message was seen.
        assertEquals("Contacts Merged", removed.single().text)
        assertTrue(removed.single().isVisible)
        // The results screen it returns to counts no duplicates left.
        assertTrue("0 Duplicates" in activity.find(ContactsCleanResultsFragment::class.java)!!.requireView().texts())

        // Ann keeps her rows and gains Anne's email and note; the shared phone is not added a
        // second time.
        assertEquals(listOf("Ann", "555", "ann@home", "anne@work", "met at work"), dataOf(ann))
        // Anne's raw contact is no longer live.
        assertEquals(null, dataOf(anne))
    }

    @Test
    fun groupsByPhoneEmailAndNameWithinAnAccountAndSkipsKeysAlreadyReported() {
        // Only READ_CONTACTS: grouping needs no write access.
        TestHost.grant(READ_CONTACTS)
        // Ann holds 555 twice within one contact, which alone forms no group; Bob's 555 makes the
        // "555" group of Ann and Bob.
        addContact("Ann", phones = listOf("555", "555"))
        addContact("Bob", phones = listOf("555"), emails = listOf("x@mail"))
        // Cy and Di share only c@mail, giving an email-keyed group.
        addContact("Cy", emails = listOf("c@mail"))
        addContact("Di", emails = listOf("c@mail"))
        // The two Eves match on name alone, though only one has a phone.
        addContact("Eve")
        addContact("Eve", phones = listOf("999"))
        // These two have no name and different phones, so they match on nothing.
        addContact(null, phones = listOf("111"))
        addContact(null, phones = listOf("222"))
        // Another account: its "555" group was reported already; "777" and "Hal" are held once per account.
        addContact("Fay", account = "work@mail", phones = listOf("555"))
        addContact("Gus", account = "work@mail", phones = listOf("555"))
        // The Hals share 777 and a name, but sit in different accounts, so they are never
        // compared.
        addContact("Hal", account = "work@mail", phones = listOf("777"))
        addContact("Hal", phones = listOf("777"))
        // A local contact has no account: it is only compared with other local ones.
        addContact("Ida", account = null, emails = listOf("x@mail"))
        // Jo and Kim are both local and share j@mail, so they are grouped.
        addContact("Jo", account = null, emails = listOf("j@mail"))
        addContact("Kim", account = null, emails = listOf("j@mail"))

        val vm = scanned()
        val groups = vm.result.value!!
        // Compares keys and member names as an ordered list, so both the order of the groups and
        // their contents are fixed.
        assertEquals(
            listOf(
                listOf("555") to listOf("Ann", "Bob"),
                listOf("c@mail") to listOf("Cy", "Di"),
                listOf("Eve") to listOf("Eve", "Eve"),
                listOf("j@mail") to listOf("Jo", "Kim"),
            ),
            groups.map { g -> g.duplicatedValues to g.duplicates.map { it.displayNamePrimary } })
        // status holds a function that is called to produce the text; four groups give "4
        // Duplicates".
        assertEquals("4 Duplicates", vm.status.value!!())
    }

    @Test
    fun mergesWhenSeveralAreSelectedAndDeletesTheUnselectedWhenOneIs() {
        TestHost.grant(READ_CONTACTS, WRITE_CONTACTS)
        // Al, Ben and Cal share 555, forming a group of three; Dee and Eli share 777, forming a
        // group of two, which comes second.
        val a = addContact("Al", phones = listOf("555"), emails = listOf("al@mail"))
        val b = addContact("Ben", phones = listOf("555", "556"), note = "b")
        val c = addContact("Cal", phones = listOf("555"), emails = listOf("cal@mail"))
        val d = addContact("Dee", phones = listOf("777"))
        val e = addContact("Eli", phones = listOf("777"))
        val vm = scanned()
        // The destructuring assumes exactly these two groups, the larger first.
        val (three, two) = vm.result.value!!

        // Several selected: the first takes the others' data, they go; the unselected one stays.
        vm.performMerge(RuntimeEnvironment.getApplication(), three, three.duplicates.take(2), three.duplicates.drop(2))
        // cleanStatus is set once the merge ends, so the rows are read only after that.
        TestHost.waitFor { vm.cleanStatus.value != null }
        assertTrue(vm.cleanStatus.value!!.isSuccess)
        assertEquals(listOf("Al", "555", "al@mail", "556", "b"), dataOf(a))
        assertEquals(null, dataOf(b))
        assertEquals(listOf("Cal", "555", "cal@mail"), dataOf(c))
        // The result list refreshes after the merge; dropping the group of three leaves one group.
        TestHost.waitFor { vm.result.value!!.size == 1 }
        assertEquals("1 Duplicate", vm.status.value!!())

        // One selected: nothing is merged, the unselected ones are deleted.
        vm.performMerge(RuntimeEnvironment.getApplication(), two, two.duplicates.takeLast(1), two.duplicates.take(1))
        TestHost.waitFor { vm.result.value!!.isEmpty() }
        assertEquals(null, dataOf(d))
        assertEquals(listOf("Eli", "777"), dataOf(e))
    }

    @Test
    fun reportsMissingPermissionsAndTheUnpaidGate() {
        // Without READ_CONTACTS the tile says so and nothing is grouped.
        addContact("Ann", phones = listOf("555"))
        addContact("Ann", phones = listOf("556"))
        val activity = TestHost.startMain()
        activity.tile(R.id.contacts_clean_tile, "No permission")
        // Finished so that openMerge starts a fresh activity once the permissions are granted.
        activity.finish()

        // Unpaid, merging opens the paywall; without WRITE_CONTACTS the merge fails in a popup.
        TestHost.setPaid(false)
        TestHost.grant(READ_CONTACTS, WRITE_CONTACTS)
        // The two contacts share the name Ann, giving the single group that opens.
        val (_, merge) = openMerge("1 Duplicate")
        // While unpaid, the action button brings up the paywall instead of the confirm step.
        merge.requireView().findViewById<View>(R.id.action_button).click()
        assertNotNull(merge.childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG))
        assertFalse(merge.requireView().findViewById<View>(R.id.confirm_button).isShown)
        (merge.childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG) as PaywallDialogFragment).dismissNow()

        TestHost.setPaid(true)
        // WRITE_CONTACTS is withdrawn with the merge screen already open, so the group is listed
        // but the write cannot succeed.
        TestHost.deny(WRITE_CONTACTS)
        merge.requireView().findViewById<View>(R.id.action_button).click()
        merge.requireView().findViewById<View>(R.id.confirm_button).click()
        // The error popup appears asynchronously, so the test waits for it before reading its
        // text.
        TestHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("No permission" in ShadowDialog.getLatestDialog().window!!.decorView.texts())
        // A fresh scan still finds both Anns, showing the failed merge removed nothing.
        assertEquals(2, scanned().result.value!!.single().duplicates.size)
    }
}
