/*
 * Runs the speed test screen opened from the bottom bar against SpeedTestServer, started
 * in-process. It checks the paywall, live download and upload readings, the final results, and the
 * no-network, server-error and stop paths. openSpeedTest starts the main activity and opens the
 * fragment. poll and TestHost.waitFor let the main looper run while the measurement proceeds.
 * popup returns a dialog only while it is showing. The speed regex is the shape a displayed rate
 * is checked against, and tearDown stops the server after each test.
 */
package com.talririx.speedyclean.speedtest

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.github.lzyzsd.circleprogress.ArcProgress
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import com.talririx.speedyclean.ui.fragments.speedtest.SpeedTestFragment
import host.SpeedTestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The speed test as the user runs it from the bottom bar, against the local stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestTest {
    /**
     * Matches texts such as "12.3 Mbps" or "512 Mbps": digits, at most one decimal, then a K, M or
     * G unit.
     */
    private val speed = Regex("""\d+(\.\d)? [KMG]bps""")

    @Before
    fun setUp() {
        // Granted before any activity starts.
        TestHost.grant(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun tearDown() {
        SpeedTestServer.stop()
    }

    private fun openSpeedTest(): View {
        val activity = TestHost.startMain()
        activity.findViewById<View>(R.id.bar_speed_test).click()
        return activity.find(SpeedTestFragment::class.java)!!.requireView()
    }

    /**
     * Reads the text of a direct TextView under this view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each result card keeps its value under test_value.
     */
    private fun View.cardValue(id: Int) = findViewById<View>(id).text(R.id.test_value)

    /**
     * Same depth-first walk as in the settings test: shown, non-blank TextViews in layout order.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { isShown && it.isNotBlank() }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Like TestHost.waitFor, but the main thread gets to its queue only every 250 ms, as on a busy phone. */
    private fun poll(timeoutMs: Long, done: () -> Boolean) {
        // The timeout is in wall-clock time. check throws IllegalStateException once it passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(250)
            // After 250 ms of real sleep, the main looper's clock is advanced by 250 ms, and
            // whatever comes due in that time runs.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * A dismissed dialog stays the latest but is not showing, so it yields null here.
     */
    private fun popup(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun runMeasuresDownloadThenUploadThenShowsDone() {
        SpeedTestServer.start()
        val root = openSpeedTest()
        val button = root.findViewById<TextView>(R.id.action_button)
        val arc = root.findViewById<ArcProgress>(R.id.test_progress)
        // The location label reads Unknown both before the run and after it.
        assertEquals("Location: Unknown", root.text(R.id.test_location))

        // Unpaid: the paywall instead of a test.
        TestHost.setPaid(false)
        // While unpaid, the click opens the paywall and the button keeps its start label.
        button.click()
        // The fragment's context is the hosting activity, where the paywall fragment is looked
        // for.
        val activity = root.context as androidx.fragment.app.FragmentActivity
        val paywall = activity.find(PaywallDialogFragment::class.java)
        assertNotNull(paywall)
        assertEquals("Run a Speed Test", button.text.toString())
        (paywall as DialogFragment).dismiss()

        TestHost.setPaid(true)
        button.click()
        // Once paid, the button turns to Stop and the download phase starts.
        assertEquals("Stop", button.text.toString())
        assertEquals("Download", root.text(R.id.test_type))
        var liveSpeeds = mutableSetOf<String>()
        var maxArc = 0
        // Readings are collected only while the type still says Download. The loop ends when it
        // switches to Upload.
        poll(20_000) {
            if (root.text(R.id.test_type) == "Download") {
                liveSpeeds.add(root.text(R.id.test_progress_text) + " " + root.text(R.id.speed_unit))
                maxArc = maxOf(maxArc, arc.progress)
            }
            root.text(R.id.test_type) == "Upload"
        }
        assertTrue("live download speed shown: $liveSpeeds", liveSpeeds.any { speed.matches(it) })
        // Somewhere during the download the arc reached at least 10 and never passed 100.
        assertTrue("arc moved during the download: $maxArc", maxArc in 10..100)
        // The card value doubles as the failure message, so a wrong format shows up in the report.
        assertTrue(root.cardValue(R.id.download_item), speed.matches(root.cardValue(R.id.download_item)))

        liveSpeeds = mutableSetOf()
        // The upload loop ends once the button leaves Stop.
        poll(20_000) {
            liveSpeeds.add(root.text(R.id.test_progress_text) + " " + root.text(R.id.speed_unit))
            button.text.toString() != "Stop"
        }
        // Both results and "Done", no error (the watchdog used to fire with the library's own end of test).
        assertEquals(null, popup()?.window?.decorView?.texts())
        assertTrue("live upload speed shown: $liveSpeeds", liveSpeeds.any { speed.matches(it) })
        assertEquals("Test Again", button.text.toString())
        assertEquals("Done", root.text(R.id.test_done_text))
        assertTrue(speed.matches(root.cardValue(R.id.download_item)))
        assertTrue(root.cardValue(R.id.upload_item), speed.matches(root.cardValue(R.id.upload_item)))
        assertEquals("Location: Unknown", root.text(R.id.test_location))
    }

    @Test
    fun noNetworkServerErrorAndStop() {
        // Here paid state is set after the screen opens; it only matters at the click.
        val root = openSpeedTest()
        TestHost.setPaid(true)
        val button = root.findViewById<TextView>(R.id.action_button)
        // The shadow allows the active network to be replaced.
        val connectivity = shadowOf(
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        )

        // No network: a popup says so and no test starts.
        val network = (RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With a null active network, the click should find no connection.
        connectivity.setActiveNetworkInfo(null)
        button.click()
        assertEquals(listOf("Test Error", "You are not connected to the internet", "OK"), popup()!!.window!!.decorView.texts())
        assertEquals("Run a Speed Test", button.text.toString())
        popup()!!.dismiss()
        // The saved network is put back before the server-error case.
        connectivity.setActiveNetworkInfo(network)

        // No server: the library's connection error in a popup, the screen back to its start.
        button.click()
        // The error from the unreachable server arrives later, so the test waits for the popup.
        TestHost.waitFor { popup() != null }
        val texts = popup()!!.window!!.decorView.texts()
        assertEquals("Test Error", texts.first())
        // The popup must carry the library's own error rather than a text starting "A problem
        // occurred".
        assertFalse(texts.toString(), texts.any { it.startsWith("A problem occurred") })
        assertEquals("Run a Speed Test", button.text.toString())
        // After an error, the download card is back at its zero text.
        assertEquals("00.0 Mbps", root.cardValue(R.id.download_item))
        popup()!!.dismiss()

        // Stop while downloading: back to the start, and nothing arrives later.
        SpeedTestServer.start()
        button.click()
        // The test waits until a live rate shows, so Stop is pressed mid-download.
        TestHost.waitFor { speed.matches(root.text(R.id.test_progress_text) + " " + root.text(R.id.speed_unit)) }
        button.click()
        assertEquals("Run a Speed Test", button.text.toString())
        assertEquals("Speed Test", root.text(R.id.test_done_text))
        // Stopping resets both cards to their zero text.
        assertEquals(listOf("00.0 Mbps", "00.0 Mbps"), listOf(root.cardValue(R.id.download_item), root.cardValue(R.id.upload_item)))
        val end = System.currentTimeMillis() + 1500
        // For 1.5 s of real time the main looper keeps running. Any late result or error would
        // show up in the checks below.
        TestHost.waitFor { System.currentTimeMillis() > end }
        assertEquals(null, popup())
        assertEquals("Run a Speed Test", button.text.toString())
        assertEquals("00.0 Mbps", root.cardValue(R.id.download_item))
    }
}
