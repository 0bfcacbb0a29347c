/*
 * Drives the antivirus scan and the smart scan end to end under Robolectric. Definition files map
 * SHA-256 hashes of fake APK contents to threat names and are written under the app's data
 * directory. Packages whose source path points at those files are installed in the shadow package
 * manager, then scanned by the real activity or by a fresh AntiVirusViewModel. Each test starts
 * from the state set in clean() and works the UI through TestHost's click and waitFor, which idle
 * the main looper so background work can post back. Uninstalls are answered by hand through
 * uninstall(), and scanLog records the order in which the five section view models start and
 * report.
 */
package com.talririx.speedyclean.antivirus

import android.Manifest.permission.ACCESS_MEDIA_LOCATION
import android.Manifest.permission.GET_ACCOUNTS
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_CONTACTS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.TestHost.texts
import com.talririx.speedyclean.cleaners.ScannableViewModel
import com.talririx.speedyclean.cleaners.base.ScanStage
import com.talririx.speedyclean.cleaners.calendar.CalendarViewModel
import com.talririx.speedyclean.cleaners.contacts.ContactsViewModel
import com.talririx.speedyclean.cleaners.media.photos.PhotosViewModel
import com.talririx.speedyclean.cleaners.media.videos.VideosViewModel
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.loadables.Whitelist
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardFragment
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardHeaderThreatCountFragment
import com.talririx.speedyclean.ui.fragments.shared.ItemsRemovedFragment
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import com.talririx.speedyclean.ui.fragments.smartscan.AVDisclosureFragment
import com.talririx.speedyclean.ui.fragments.smartscan.SmartScanCompletedFragment
import com.talririx.speedyclean.ui.fragments.smartscan.SmartScanFragment
import com.talririx.speedyclean.ui.fragments.smartscan.SmartScanItemsSummaryFragment
import com.talririx.speedyclean.ui.fragments.smartscan.SmartScanThreatsSummaryFragment
import com.talririx.speedyclean.ui.fragments.threatlist.ThreatListFragment
import com.talririx.speedyclean.util.formatBytesAlt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AntivirusTest {
    /**
     * A getter, so each access returns the application of the Robolectric environment the current
     * test runs in.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test: unpaid, no pending first scan, disclosure already agreed, and an
     * empty whitelist, so Preferences or Whitelist state left by an earlier test does not carry
     * over.
     */
    @Before
    fun clean() {
        TestHost.setPaid(false)
        Preferences.shouldRunFirstScan = false
        Preferences.hasAgreedToAvDisclosure = true
        // The packages are copied to a list first, so the removal does not walk the same
        // collection it changes.
        Whitelist.removeRange(Whitelist.packages.toList())
    }

    // region jobs

    @Test
    fun disclosureComesFirstAndIAgreeGoesOnToTheSmartScan() {
        // Overrides clean(), so the disclosure screen must come before the smart scan.
        Preferences.hasAgreedToAvDisclosure = false
        val activity = TestHost.startMain()
        // Without the agreement, the dashboard's security tile reports no permission instead of a
        // scan result.
        assertEquals("No permission", activity.securityTileText(R.id.tile_subtitle))

        activity.findViewById<View>(R.id.bar_smart_scan).click()
        val root = activity.find(AVDisclosureFragment::class.java)!!.composeRoot()
        val policy = "https://www.vendor.example/privacy-policy"
        // With checkActivities on, starting an activity that nothing resolves throws, which stands
        // in for a device without a browser; the app must then copy the link and show a toast.
        shadowOf(app).checkActivities(true) // no browser
        // Taps where "Privacy" is drawn inside the longer sentence rather than at the node's
        // centre, so the click lands on that word.
        root.tap("Refer to our Privacy Policy", "Privacy")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(policy, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Could not open URL - we have copied it to your clipboard instead", ShadowToast.getTextOfLatestToast())
        // With the check off, the same tap starts an activity, expected to be a chooser wrapping
        // an intent whose data is the policy link.
        shadowOf(app).checkActivities(false)
        root.tap("Refer to our Privacy Policy", "Privacy")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(policy, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.dataString)
        // Following the link must not count as agreeing.
        assertFalse(Preferences.hasAgreedToAvDisclosure)

        // Invokes the Compose node's click action directly instead of dispatching touches.
        root.node("I agree").config[SemanticsActions.OnClick].action!!.invoke()
        // Idles 600 ms of looper time so navigation and short posted delays run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertTrue(Preferences.hasAgreedToAvDisclosure)
        // The smart scan starts on its own after the agreement; with no infected package
        // installed, the security item settles at zero threats.
        val security = activity.find(SmartScanFragment::class.java)!!.requireView().findViewById<View>(R.id.security_item)
        TestHost.waitFor { security.findViewById<TextView>(R.id.tile_subtitle).text.toString() == "0 Malware Threats Found!" }
    }

    @Test
    fun dashboardScanReportsTheInfectedPackageWithItsThreatName() {
        // The definition maps the hash of the text evil-apk to a threat name; only the first
        // installed package holds that text.
        define("evil-apk" to "Android.Trojan.Fake")
        install("com.example.evil", "evil-apk")
        install("com.example.good", "good-apk")
        val activity = TestHost.startMain()
        // ViewModelProvider keyed by the activity returns the instance the dashboard scan filled,
        // so this waits on that scan instead of starting a new one.
        val av = activity.viewModel(AntiVirusViewModel::class.java)
        TestHost.waitFor { av.isDone }

        val result = av.result.value!!
        // The infected item carries the package name, the APK path built by apk(), and the threat
        // name from the definition line.
        assertEquals(listOf(AntiVirusResultItem.Infected(SimplePackageInfo("com.example.evil", apk("com.example.evil")), "Android.Trojan.Fake")),
            result.filterIsInstance<AntiVirusResultItem.Infected>())
        // The clean package is still part of the result, just not infected.
        assertTrue(result.single { it.packageInfo.packageName == "com.example.good" }.isClean())
        // The one threat then shows in three places: the tile subtitle, the tile badge and the
        // dashboard header.
        assertEquals("1 Malware Threat Found!", activity.securityTileText(R.id.tile_subtitle))
        assertEquals("1", activity.securityTileText(R.id.badge_count))
        val header = activity.find(DashboardHeaderThreatCountFragment::class.java)!!.requireView()
        assertEquals("1 Malware Threat", header.findViewById<TextView>(R.id.malware_threats_title).text.toString())
    }

    @Test
    fun threatListIgnoresRemovesOneAndRemovesAllBehindThePaidGate() {
        // Four packages, each with its own content and threat name, so the list starts with four
        // rows.
        val pkgs = listOf("com.example.a", "com.example.b", "com.example.c", "com.example.d")
        define(*pkgs.map { "$it-apk" to "Threat.$it" }.toTypedArray())
        pkgs.forEach { install(it, "$it-apk") }
        val activity = TestHost.startMain()
        val av = activity.viewModel(AntiVirusViewModel::class.java)
        TestHost.waitFor { av.isDone }
        // The threat list is opened from the security card only after the dashboard scan is done.
        activity.findViewById<View>(R.id.security_card).click()
        val list = activity.find(ThreatListFragment::class.java)!!
        assertEquals("4 Threats Found", list.requireView().findViewById<TextView>(R.id.title).text.toString())

        // Ignoring adds the package to the Whitelist and lowers the live threat count from four to
        // three.
        list.row("com.example.a").findViewById<View>(R.id.ignore_button).click()
        assertTrue("com.example.a" in Whitelist)
        assertEquals(3, av.numberOfThreats.value)

        // Unpaid, the remove button starts no uninstaller; the paywall dialog opens and is
        // dismissed below.
        list.row("com.example.b").findViewById<View>(R.id.remove_button).click()
        assertNull(shadowOf(activity).nextStartedActivityForResult) // unpaid: the paywall instead
        list.dismissPaywall()
        TestHost.setPaid(true)
        // Once paid, the same button starts the uninstall intent that uninstall() answers as the
        // system would.
        list.row("com.example.b").findViewById<View>(R.id.remove_button).click()
        activity.uninstall("com.example.b")
        // After b's removal only c and d are left as rows.
        assertEquals(listOf("com.example.c", "com.example.d"), list.rows()) // the ignored a stays away

        // A tap on a row's box toggles the row.
        val box = list.row("com.example.c").findViewById<View>(R.id.selected_box)
        // Rows start selected: the first tap deselects c, leaving d alone so the action names one
        // threat, and the second tap selects c again.
        box.click()
        assertEquals("Remove 1 Threat", list.requireView().findViewById<TextView>(R.id.action_button).text.toString())
        box.click()
        val selectAll = list.requireView().findViewById<TextView>(R.id.select_all_button)
        // With both rows selected, this press deselects all: the label turns back to Select All
        // and the action bar is hidden because nothing is chosen.
        selectAll.click()
        assertEquals("Select All", selectAll.text.toString())
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.button_container).visibility)
        // A second press selects both again, and the action then names all threats.
        selectAll.click()
        val action = list.requireView().findViewById<TextView>(R.id.action_button)
        assertEquals("Remove All Threats", action.text.toString())
        // Removing all is gated like removing one: unpaid, the press only opens the paywall.
        TestHost.setPaid(false)
        action.click()
        list.dismissPaywall()
        TestHost.setPaid(true)
        action.click()
        // Paid, the action first asks for confirmation; the confirm button then starts one
        // uninstall per package, and the test expects c's intent before d's.
        list.requireView().findViewById<View>(R.id.confirm_button).click()
        activity.uninstall("com.example.c")
        activity.uninstall("com.example.d")
        // After both uninstalls the items removed screen shows its message and the threat count
        // reaches zero.
        val removed = activity.find(ItemsRemovedFragment::class.java)!!.requireView()
        assertEquals("Threats Removed", removed.findViewById<TextView>(R.id.items_removed).text.toString())
        assertEquals(0, av.numberOfThreats.value)
    }

    @Test
    fun smartScanRunsEachSectionOnceThenCleanRemovesTheThreatAndReturnsHome() {
        define("evil-apk" to "Android.Trojan.Fake")
        install("com.example.evil", "evil-apk")
        val activity = TestHost.startMain()
        // The log is attached only after the dashboard's own scans are done, so it holds only the
        // smart scan's sections.
        val log = activity.scanLog()

        activity.findViewById<View>(R.id.bar_smart_scan).click()
        val gauge = activity.find(SmartScanFragment::class.java)!!.requireView().findViewById<TextView>(R.id.gauge_progress)
        TestHost.waitFor { activity.find(SmartScanCompletedFragment::class.java) != null }
        // Each section starts and reports once, in SECTIONS order and without overlap, e.g.
        // AntiVirusViewModel+ then AntiVirusViewModel- before PhotosViewModel+.
        assertEquals(SECTIONS.flatMap { listOf("$it+", "$it-") }, log)
        // The gauge view was found while scanning and must read 100% at the end.
        assertEquals("100%", gauge.text.toString())

        val done = activity.find(SmartScanCompletedFragment::class.java)!!
        val security = done.requireView().findViewById<View>(R.id.security_item)
        assertEquals("1 Malware Threat Found!", security.findViewById<TextView>(R.id.tile_subtitle).text.toString())
        assertEquals("1", security.findViewById<TextView>(R.id.tile_badge).text.toString())
        // The summary pager has two pages, one of them the threats summary looked up next.
        assertEquals(2, done.requireView().findViewById<ViewPager2>(R.id.scan_pager).adapter!!.itemCount)
        val threatsPage = activity.find(SmartScanThreatsSummaryFragment::class.java)!!.requireView()
        assertEquals("1 Malware Threat", threatsPage.findViewById<TextView>(R.id.malware_threats_title).text.toString())
        val clean = done.requireView().findViewById<TextView>(R.id.clean_button)
        // With a threat found, the clean button also offers to remove it.
        assertEquals("Remove Threats & Clean", clean.text.toString())

        // Unpaid, the first press only shows the paywall; once paid, the press starts the
        // uninstaller for the infected package.
        clean.click()
        done.dismissPaywall()
        TestHost.setPaid(true)
        clean.click()
        activity.uninstall("com.example.evil")
        // Answering the uninstall finishes the clean and returns to the dashboard.
        TestHost.waitFor { activity.find(DashboardFragment::class.java) != null }
    }

    @Test
    fun theDeletableSizeOutlivesARebuiltScreen() {
        // A plain FragmentActivity hosts the fragment, so no app startup or scan is involved.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The size goes in through the constructor; recreate() lets the fragment manager restore
        // the fragment without calling this constructor again, so the size must survive that
        // restore.
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SmartScanItemsSummaryFragment(3_000_000)).commitNow()
        controller.recreate()
        // Looked up on the new activity instance that get() returns after recreate().
        val gauge = controller.get().findViewById<View>(R.id.progress_gauge)
        // The formatted size is flattened into one string and must be among the visible texts
        // under the gauge.
        assertTrue(formatBytesAlt(3_000_000).toList().joinToString("") in gauge.texts())
    }

    @Test
    fun aCancelledUninstallKeepsTheThreat() {
        define("evil-apk" to "Android.Trojan.Fake")
        install("com.example.evil", "evil-apk")
        val activity = TestHost.startMain()
        // Paid before the smart scan, so the clean button goes straight to the uninstaller.
        TestHost.setPaid(true)
        activity.findViewById<View>(R.id.bar_smart_scan).click()
        TestHost.waitFor { activity.find(SmartScanCompletedFragment::class.java) != null }
        activity.find(SmartScanCompletedFragment::class.java)!!.requireView().findViewById<View>(R.id.clean_button).click()
        // Answered as cancelled, the package is not deleted from the shadow package manager.
        activity.uninstall("com.example.evil", cancelled = true)
        TestHost.waitFor { activity.find(DashboardFragment::class.java) != null }
        // The flow still returns home, and the kept threat is still counted.
        assertEquals(1, activity.viewModel(AntiVirusViewModel::class.java).numberOfThreats.value)
    }

    // endregion

    // region rules

    @Test
    fun scanSkipsSystemWhitelistedAndOwnPackages() {
        // One definition shared by several packages; only the user package outside the whitelist
        // should end up in the result.
        define("bad" to "Threat.Bad")
        install("com.example.user", "bad")
        install("com.example.ignored", "bad")
        Whitelist.add("com.example.ignored")
        // A system path with no file written; it is expected to be left out entirely, not reported
        // as inconclusive.
        installAt("com.example.system", "/system/app/Sys/Sys.apk")
        // Holds the infected content too, yet must not appear in the result.
        install("com.scanguard.android", "bad")
        val av = scan()
        // The app's own package is installed in the shadow package manager, so its absence below
        // comes from the scan skipping it.
        assertTrue(app.packageManager.getInstalledPackages(0).any { it.packageName == app.packageName })
        // An exact list, so any of the skipped packages appearing would fail it.
        assertEquals(listOf("com.example.user"), av.result.value!!.map { it.packageInfo.packageName })
    }

    @Test
    fun definitionsMatchTheApkHashFromEveryFileAndAnUnreadableApkIsUnknown() {
        // The definitions are spread over two files, and lines from both must be used.
        val dir = definitionsDir()
        // A line starting with # comes before the first definition.
        File(dir, "a.vdf").writeText("# first file\n${sha256("one")} Threat.One\n")
        // A leading blank line, an upper-case hash and several spaces before the name, which must
        // all still match.
        File(dir, "b.vdf").writeText("\n${sha256("two").uppercase()}   Threat.Two\n")
        install("com.example.one", "one")
        // Two packages with the same content both match the one hash.
        install("com.example.twin", "one")
        install("com.example.two", "two")
        // Content with no definition gives a clean result.
        install("com.example.clean", "three")
        // Points at a file that was never written, so the APK cannot be read and the result is
        // inconclusive, not clean.
        installAt("com.example.gone", File(app.filesDir, "missing.apk").path)
        val av = scan()
        val byPackage = av.result.value!!.associateBy { it.packageInfo.packageName }
        assertEquals("Threat.One", (byPackage["com.example.one"] as AntiVirusResultItem.Infected).threatName)
        assertEquals("Threat.One", (byPackage["com.example.twin"] as AntiVirusResultItem.Infected).threatName)
        assertEquals("Threat.Two", (byPackage["com.example.two"] as AntiVirusResultItem.Infected).threatName)
        assertTrue(byPackage["com.example.clean"]!!.isClean())
        assertTrue(byPackage["com.example.gone"]!!.isInconclusive())
        // The status counts the three infected packages; the unreadable one is not counted as a
        // threat.
        assertEquals("3 Malware Threats Found!", av.status.value!!())
    }

    @Test
    fun threatCountMatchesTheInfectedResultsHoweverScannerThreadsInterleave() {
        // Forty infected packages give the scanner threads enough work to finish in varying
        // orders; both counts must still come out as 40.
        val n = 40
        define(*(1..n).map { "evil$it" to "Threat.$it" }.toTypedArray())
        (1..n).forEach { install("com.example.evil$it", "evil$it") }
        val av = scan()
        assertEquals(n, av.result.value!!.infectedCount)
        assertEquals(n, av.numberOfThreats.value)
        assertEquals("$n Malware Threats Found!", av.status.value!!())
    }

    /**
     * On a device where photos, contacts and videos each take 1.5 s, over a section's one-second minimum, every
     * result moves the scan on at once (the job test has the quick case). The looper's clock follows real time.
     */
    @Test
    fun smartScanSectionsRunInOrderOneAtATimeWhenSectionsOutlastTheirSecond() {
        // Grants every permission the contacts and media scans check, so they query the providers
        // instead of stopping at no permission.
        TestHost.grant(READ_CONTACTS, WRITE_CONTACTS, GET_ACCOUNTS, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, ACCESS_MEDIA_LOCATION,
            READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Contacts are replaced by a provider that returns no data after 500 ms per query, 1.5 s
        // over the three queries.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, SlowProvider(null, 500)) // 3 queries
        // The media provider keeps the answers of the provider registered before, but each query
        // waits 1.5 s.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
            SlowProvider(ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI), 1500))
        val activity = TestHost.startMain()
        val log = activity.scanLog()
        activity.findViewById<View>(R.id.bar_smart_scan).click()
        // Each pass advances the looper by the real time since the last pass, so delays the app
        // posts fire when real time reaches them.
        var last = System.currentTimeMillis()
        var stopAt = last + 30_000
        var done = false
        while (last < stopAt) {
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            last = now
            // Found once; the deadline then moves 1.5 s later so any section that started again
            // would still be logged before the check.
            if (!done && activity.find(SmartScanCompletedFragment::class.java) != null) {
                done = true
                stopAt = now + 1500 // in which nothing may start again
            }
        }
        assertEquals(SECTIONS.flatMap { listOf("$it+", "$it-") }, log)
        assertNotNull(activity.find(SmartScanCompletedFragment::class.java))
    }

    // endregion

    // region helpers

    private fun definitionsDir() = File(app.applicationInfo.dataDir, "bin/antivirus").apply { mkdirs() }

    /**
     * Lower-case hex of the SHA-256 of the string's bytes, two digits per byte, so 32 bytes give
     * 64 characters.
     */
    private fun sha256(content: String) =
        MessageDigest.getInstance("SHA-256").digest(content.toByteArray()).joinToString("") { "%02x".format(it) }

    /** A definition file naming each APK content's threat. */
    private fun define(vararg threats: Pair<String, String>) =
        File(definitionsDir(), "test.vdf").writeText(threats.joinToString("\n") { (content, name) -> "${sha256(content)} $name" })

    /**
     * The path that install() writes and that the package's sourceDir points at, under the app's
     * files directory.
     */
    private fun apk(pkg: String) = File(app.filesDir, "apks/$pkg.apk").path

    /** Installs [pkg] as a user app whose APK is a real file holding [content]. */
    private fun install(pkg: String, content: String) {
        // Creates the apks folder if needed before writing the content.
        File(apk(pkg)).apply { parentFile!!.mkdirs() }.writeText(content)
        installAt(pkg, apk(pkg))
    }

    private fun installAt(pkg: String, path: String) {
        // No flags are set, so in the skip test only the /system path marks a package as a system
        // one.
        val info = ApplicationInfo().apply { packageName = pkg; sourceDir = path; publicSourceDir = path }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = info })
    }

    /** A scan by a fresh view model, waited for. */
    private fun scan() = AntiVirusViewModel().apply {
        // Runs on a new instance not tied to any activity, then blocks until isDone.
        scan(app)
        TestHost.waitFor { isDone }
    }

    /**
     * Keyed by the activity, so it returns the activity-scoped instance of type, creating it if
     * none exists yet.
     */
    private fun <T : ScannableViewModel<*>> MainActivity.viewModel(type: Class<T>) = ViewModelProvider(this)[type]

    /**
     * Text of the security tile's child with the given id.
     */
    private fun MainActivity.securityTileText(id: Int) =
        findViewById<View>(R.id.security_tile).findViewById<TextView>(id).text.toString()

    /** Every start ("Name+") and result ("Name-", what moves the smart scan on) of the five scans from now on, once the dashboard's own scans are over. */
    private fun MainActivity.scanLog(): MutableList<String> {
        // Fetches the five models and waits until all are done, so the dashboard's scans are over
        // before anything observes them.
        val models = listOf(AntiVirusViewModel::class.java, PhotosViewModel::class.java, ContactsViewModel::class.java,
            VideosViewModel::class.java, CalendarViewModel::class.java).map { viewModel(it) }
        TestHost.waitFor { models.all { it.isDone } }
        val log = mutableListOf<String>()
        // observeForever has no lifecycle owner, so these observers stay for the rest of the test:
        // RUNNING logs a +, and any non-null result logs a -.
        models.forEach { model ->
            model.stage.observeForever { if (it == ScanStage.RUNNING) log += "${model.javaClass.simpleName}+" }
            model.result.observeForever { if (it != null) log += "${model.javaClass.simpleName}-" }
        }
        // observeForever delivers a value already set at once, so the finished dashboard results
        // have just logged - entries; clearing drops them.
        log.clear()
        return log
    }

    /** Answers the uninstaller the app started for [pkg] as the system does after removing it, or after the user cancelled. */
    private fun Activity.uninstall(pkg: String, cancelled: Boolean = false) {
        // Takes the next activity started for a result, which must be an uninstall of package:pkg;
        // a different intent fails the test here.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.intent.action)
        assertEquals("package:$pkg", started.intent.dataString)
        // On success the package is deleted first, so anything the app rereads after the result no
        // longer finds it.
        if (!cancelled) shadowOf(app.packageManager).deletePackage(pkg)
        // Delivers the result as if the uninstaller returned, then idles so the app handles it.
        shadowOf(this).receiveResult(started.intent, if (cancelled) Activity.RESULT_CANCELED else Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /**
     * Reads only the list's attached child views; children without a threat_name_sub view are
     * skipped.
     */
    private fun Fragment.rows() = requireView().findViewById<RecyclerView>(R.id.group_list).children
        .mapNotNull { it.findViewById<TextView>(R.id.threat_name_sub)?.text?.toString() }.toList()

    /**
     * Throws if no attached row shows that package.
     */
    private fun Fragment.row(pkg: String) = requireView().findViewById<RecyclerView>(R.id.group_list).children
        .first { it.findViewById<TextView>(R.id.threat_name_sub)?.text?.toString() == pkg }

    /**
     * The paywall is found by its tag among this fragment's children; the cast fails if it is not
     * shown.
     */
    private fun Fragment.dismissPaywall() {
        (childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG) as DialogFragment).dismiss()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    /**
     * The Compose view is taken as the first child of the fragment's root view.
     */
    private fun Fragment.composeRoot() = (requireView() as ViewGroup).getChildAt(0) as ViewRootForTest

    /**
     * Searches the merged semantics nodes and returns the first whose text contains text, throwing
     * if none does.
     */
    private fun ViewRootForTest.node(text: String): SemanticsNode = semanticsOwner.getAllSemanticsNodes(true)
        .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(text) } == true }

    /** Taps the text node holding [text] where its [part] is drawn. */
    private fun ViewRootForTest.tap(text: String, part: String) {
        val node = node(text)
        val layouts = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's text layout.
        node.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        // Index of part plus one is its second character, e.g. the r of Privacy, so the tap falls
        // inside the word and not on its edge.
        val box = layouts.first().getBoundingBox(layouts.first().layoutInput.text.indexOf(part) + 1)
        // The box is relative to the text node, so the node's offset in the root is added.
        val x = node.boundsInRoot.left + box.center.x
        val y = node.boundsInRoot.top + box.center.y
        val time = SystemClock.uptimeMillis()
        // Down and up at the same point, 50 ms apart, form a click.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    }

    // endregion

    /** A provider that answers each query after [ms] of real time, as [inner] would (or with nothing). */
    private class SlowProvider(private val inner: ContentProvider?, private val ms: Long) : ContentProvider() {
        override fun onCreate() = true
        /**
         * The sleep runs on the querying thread, so it delays the scan in real time, not in looper
         * time.
         */
        override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?): Cursor? {
            Thread.sleep(ms)
            // With no inner provider, every query returns null.
            return inner?.query(uri, projection, args, signal)
        }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
            Thread.sleep(ms)
            return inner?.query(uri, projection, selection, selectionArgs, sortOrder)
        }
        override fun getType(uri: Uri) = inner?.getType(uri)
        override fun insert(uri: Uri, values: ContentValues?) = inner?.insert(uri, values)
        /**
         * With no inner provider, delete and update report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = inner?.delete(uri, selection, selectionArgs) ?: 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) =
            inner?.update(uri, values, selection, selectionArgs) ?: 0
    }

    private companion object {
        /**
         * Matches model.javaClass.simpleName as scanLog writes it, in the order the smart scan
         * must run the sections.
         */
        val SECTIONS = listOf("AntiVirusViewModel", "PhotosViewModel", "ContactsViewModel", "VideosViewModel", "CalendarViewModel")
    }
}
