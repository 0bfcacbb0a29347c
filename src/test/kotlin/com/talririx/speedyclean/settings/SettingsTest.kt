/*
 * Drives the settings screen as reached from MainActivity and checks what each row does. Covered
 * are the language picker (relabelling and persisting), the share and support intents, the browser
 * links with their error dialog, the licence list, the subscription row tied to paid state, and
 * the translation catalogue L itself. openSettings starts a fresh main activity each time it is
 * called and taps the settings button. The View helpers read a row's label, its option text, or
 * every shown text in a tree. Started activities are taken one at a time from the activity's
 * shadow queue. Language state is put back in tearDown.
 */
package com.talririx.speedyclean.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.logging.LogcatLogger
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.fragments.settings.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The settings screen as reached from the dashboard, one row at a time. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * JUnit creates one instance per test, so this reads the application Robolectric set up for
     * that test.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set only by openSettings; started() reads from it, so openSettings must run first.
     */
    private lateinit var activity: MainActivity

    @After
    fun tearDown() {
        // L and the stored preferences outlive the test: later tests read English.
        Preferences.preferredLanguage = ""
        L.setLanguage("en")
    }

    /**
     * Paid state is set before the settings button is tapped, so the fragment is created under it.
     * The subscription test depends on this order.
     */
    private fun openSettings(paid: Boolean = false): View {
        activity = TestHost.startMain()
        TestHost.setPaid(paid)
        activity.findViewById<View>(R.id.settings_button).click()
        return activity.find(SettingsFragment::class.java)!!.requireView()
    }

    /** A row's label (its click target) and its option text. */
    private fun View.row(id: Int): View = findViewById<View>(id).findViewById(R.id.item_text)

    /**
     * The option sits beside the label in the same row, under item_option, for example "English"
     * or "1.0 (22)".
     */
    private fun View.option(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.item_option).text.toString()

    /**
     * The ids follow the screen's row order, which the German assertion compares against. The
     * subscription row is left out because it shows only when paid.
     */
    private fun View.labels(): List<String> = listOf(
        R.id.settings_share, R.id.settings_language, R.id.settings_support, R.id.settings_privacy,
        R.id.settings_terms, R.id.settings_license, R.id.settings_version
    ).map { (row(it) as TextView).text.toString() }

    /**
     * Walks the tree depth first, keeping only shown, non-blank TextViews, so the result follows
     * layout order and skips hidden views.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { isShown && it.isNotBlank() }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Robolectric pops the next queued intent; each call consumes one, and an empty queue gives
     * null.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun languageRowListsTheCataloguesRelabelsTheScreenAndIsRemembered() {
        // The title view of this first screen is kept to show later that a screen already left is
        // not relabelled.
        val left = openSettings().findViewById<TextView>(R.id.settings_title)
        activity.onBackPressedDispatcher.onBackPressed()
        // Back on the dashboard, the settings button is found again before the second settings
        // screen is opened.
        TestHost.waitFor { activity.findViewById<View>(R.id.settings_button) != null }
        activity.findViewById<View>(R.id.settings_button).click()
        val root = activity.find(SettingsFragment::class.java)!!.requireView()
        assertEquals("Settings", root.findViewById<TextView>(R.id.settings_title).text.toString())
        assertEquals("English", root.option(R.id.settings_language))
        // The version row shows the version name followed by the code in parentheses.
        assertEquals("1.0 (22)", root.option(R.id.settings_version))

        // The picker opens from the option text, not from the row label.
        root.findViewById<View>(R.id.settings_language).findViewById<View>(R.id.item_option).click()
        // The picker is a popup window, found through the application shadow's latest popup.
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView has no child rows until it is measured and laid out. A 500×400 box holds
        // both catalogue rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 500, 400)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as CheckedTextView }
        // Languages are listed by their own names, alphabetically, with the current one checked.
        assertEquals(listOf("Deutsch", "English"), rows.map { it.text.toString() })
        assertEquals(listOf(false, true), rows.map { it.isChecked })

        rows[0].performClick()
        // The relabelling is posted to the main looper, so it is run before the texts are read.
        ShadowLooper.idleMainLooper()
        assertEquals("Einstellungen", root.findViewById<TextView>(R.id.settings_title).text.toString())
        assertEquals("Deutsch", root.option(R.id.settings_language))
        assertEquals(
            listOf("Mit Freunden teilen", "Sprache", "Support", "Datenschutzerklärung", "Nutzungsbedingungen",
                "Open-Source-Lizenzen", "Version"),
            root.labels()
        )
        // The choice is stored as the language tag "de".
        assertEquals("de", Preferences.preferredLanguage)
        assertEquals("Settings", left.text.toString()) // the screen left before is not relabelled

        // The next start: a new process knows no language until App.onCreate applies the stored one.
        activity.finish()
        // Resetting L to English stands for a new process. Only App.onCreate can then bring German
        // back, from the stored preference.
        L.setLanguage("en")
        app.onCreate()
        assertEquals("de", L.currentLanguage)
        // A new settings screen opened after the restart comes up in German.
        assertEquals("Einstellungen", openSettings().findViewById<TextView>(R.id.settings_title).text.toString())
    }

    @Test
    fun shareOpensAChooserWithTheStoreLink() {
        val root = openSettings()
        // The share row starts a chooser wrapping the real SEND intent.
        root.row(R.id.settings_share).click()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the app's store listing, built from its package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.talririx.speedyclean", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun supportMailsTheLogFilesOrSaysNoneWereFound() {
        val logs = LogcatLogger.getLogDirectory()
        // listFiles returns null when the directory does not exist, and the safe call skips the
        // clearing then.
        logs.listFiles()?.forEach { it.delete() }
        val root = openSettings()

        // No log files: a message says so.
        shadowOf(activity).clearNextStartedActivities()
        // With no log files, a toast appears and no activity is started.
        root.row(R.id.settings_support).click()
        assertEquals("No Log Files Found", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // One file: SEND with its content URI, readable by the mail app.
        logs.resolve("log_1.txt").writeText("first")
        // One file gives a single-stream SEND.
        root.row(R.id.settings_support).click()
        var mail = started()
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The message/rfc822 type marks the intent as mail.
        assertEquals("message/rfc822", mail.type)
        assertEquals(listOf("support@app-site.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Without the read-grant flag, the receiving app could not open the FileProvider URI.
        assertTrue(mail.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        @Suppress("DEPRECATION")
        assertEquals(
            Uri.parse("content://com.talririx.speedyclean.fileprovider/logs/log_1.txt"),
            mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        )

        // Several files: SEND_MULTIPLE with all of them.
        logs.resolve("log_2.txt").writeText("second")
        // A second file switches the intent to SEND_MULTIPLE.
        root.row(R.id.settings_support).click()
        mail = started()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        @Suppress("DEPRECATION")
        assertEquals(
            setOf("log_1.txt", "log_2.txt"),
            mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment }.toSet()
        )
    }

    @Test
    fun privacyAndTermsOpenABrowserOrSayItFailed() {
        val root = openSettings()
        root.row(R.id.settings_privacy).click()
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Privacy opens a VIEW intent on the policy page.
        assertEquals("https://www.app-site.example/privacy-policy", view.dataString)

        // No browser on the device.
        shadowOf(app).checkActivities(true)
        // After checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves, so this click takes the no-browser path.
        root.row(R.id.settings_terms).click()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        // The dialog's title, message and button texts are read in layout order.
        assertEquals(
            listOf("Error", "You do not have any browsers to open this webpage.", "OK"),
            popup.window!!.decorView.texts()
        )
    }

    @Test
    fun openSourceLicensesOpensTheList() {
        val root = openSettings()
        root.row(R.id.settings_license).click()
        val intent = started()
        assertEquals(OssLicensesMenuActivity::class.java.name, intent.component!!.className)
        // The captured intent is used to start the licence activity for real; its list must have
        // at least one entry.
        val licences = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, intent).setup().get()
        assertTrue((licences.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).adapter.count > 0)
    }

    @Test
    fun manageSubscriptionShowsOnlyWhenPaid() {
        // An unpaid screen hides the row. A second openSettings starts a new activity with paid
        // state set.
        assertEquals(View.GONE, openSettings().findViewById<View>(R.id.settings_subscription).visibility)

        val root = openSettings(paid = true)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.settings_subscription).visibility)
        root.row(R.id.settings_subscription).click()
        // Read from the application shadow rather than the activity.
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The subscriptions page names both the subscription id and the app package.
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=com.talririx.monthly.1&package=com.talririx.speedyclean",
            view.dataString
        )
    }

    @Test
    fun catalogueTextsPluralsPlacesAndFallback() {
        // German from the shipped de.mo: plain texts, {0} places and plural forms.
        L.setLanguage("de")
        // German is accepted because a de catalogue ships with the app.
        assertEquals("de", L.currentLanguage)
        assertEquals("Einstellungen", L.t("Settings"))
        assertEquals("3 von 8", L.t("{0} of {1}", 3, 8))
        assertEquals("1 Malware-Bedrohung", L.p("{0} Malware Threat", "{0} Malware Threats", 1, 1))
        // In German, zero takes the plural form: count 0 picks "Bedrohungen".
        assertEquals("0 Malware-Bedrohungen", L.p("{0} Malware Threat", "{0} Malware Threats", 0, 0))
        assertEquals(
            "4 Apps enthalten Malware und sollten entfernt werden",
            L.p("{0} Application contains Malware and should be removed",
                "{0} Applications contain Malware and should be removed", 4, 4)
        )
        // Texts the catalogue lacks stay in the source language, with their places filled.
        assertEquals("Location: Unknown", L.t("Location: {0}", "Unknown"))
        // Missing entries fall back to the English source, with the form still chosen by the
        // count: 2 gives the plural, 1 the singular.
        assertEquals("2 Videos", L.p("{0} Video", "{0} Videos", 2, 2))
        assertEquals("1 Video", L.p("{0} Video", "{0} Videos", 1, 1))

        // A language without a catalogue is not taken; English is the source.
        L.setLanguage("fr")
        // Asking for French leaves the language at German, since no French catalogue exists.
        assertEquals("de", L.currentLanguage)
        L.setLanguage("en")
        assertEquals("Settings", L.t("Settings"))
        assertEquals("3 of 8", L.t("{0} of {1}", 3, 8))
        // Only the two shipped catalogues are offered, sorted by tag.
        assertEquals(listOf("de", "en"), L.supportedLanguagesSorted.map { it.ietfLanguageTag })
    }
}
