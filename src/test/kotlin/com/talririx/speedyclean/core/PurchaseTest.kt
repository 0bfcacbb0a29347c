/*
 * Robolectric tests of the subscription path: the paywall that gates a paid action, the purchase
 * refresh on resume, the expiry taken from the store's billing period, the paid check, and the
 * reminder notifications that step through their days. `buy` builds a store purchase with product
 * details by reflection and passes it through `IAPHelper.handlePurchase`. `runWorker` calls
 * `PayReminderWorker.doWork` directly. The helper outlives each test, so `storeAgain` clears
 * whatever product details a test registered. Each test first calls `laterRun(agreedToDisclosure =
 * false)`.
 */
package com.talririx.speedyclean.core

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.talririx.speedyclean.App
import com.talririx.speedyclean.MainActivity
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.loadables.EngineInfo
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.fragments.HomeFragment
import com.talririx.speedyclean.ui.fragments.shared.PaywallDialogFragment
import com.talririx.speedyclean.ui.fragments.speedtest.SpeedTestFragment
import com.talririx.speedyclean.util.IAPHelper
import com.talririx.speedyclean.util.PayReminderWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * The product id the paywall's buy button is expected to log, and the default product of
     * `buy`.
     */
    private val monthly = "com.talririx.monthly.1"
    /**
     * Throws if the application instance is not set.
     */
    private val app get() = App.instance!!
    /**
     * A new shadow lookup on each read, so it always reflects the current notification manager.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** The helper lives as long as the process: put back what the test gave it (the store sells nothing). */
    private var helper: IAPHelper? = null
    /**
     * Records the helper so `storeAgain` can clear the details a test adds to it.
     */
    private fun helper() = TestHost.startMain().iapHelper!!.also { helper = it }

    @After
    fun storeAgain() {
        // A test that never obtained a helper leaves `helper` null, and then nothing is cleared.
        helper?.productDetailsList?.clear()
    }

    /** A purchase of [product] as the store reports it, with the store's details of its billing [period]. */
    private fun buy(helper: IAPHelper, period: String, product: String = monthly, token: String = "token", autoRenew: Boolean = false): Long {
        // The constructor is reached by reflection with access forced. The JSON gives one
        // subscription offer with a single pricing phase whose `billingPeriod` is `period`, e.g.
        // "P1M".
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$product","type":"subs","title":"","name":"","description":"","subscriptionOfferDetails":[{"offerIdToken":"o",
            "basePlanId":"b","offerTags":[],"pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"",
            "billingPeriod":"$period","recurrenceMode":1,"billingCycleCount":0}]}]}""")
        // The details are registered under the product id before the purchase is handled, because
        // the resulting expiry depends on the billing period, as
        // `expiryFollowsTheBillingPeriodOnce` checks.
        helper.productDetailsList[product] = details
        // `handlePurchase` is a suspend function, so it is run blocking. The purchase is
        // acknowledged, its state is 0, and its signature is empty.
        runBlocking { helper.handlePurchase(Purchase("""{"productIds":["$product"],"purchaseToken":"$token","purchaseState":0,
            "acknowledged":true,"autoRenewing":$autoRenew,"purchaseTime":1}""", "")) }
        // Epoch milliseconds, which the tests compare with `System.currentTimeMillis()`.
        return Preferences.subscriptionExpires
    }

    /**
     * Runs the reminder worker synchronously, with no scheduling. Its parameters reuse
     * WorkManager's own configuration, executors and database.
     */
    private fun runWorker(): ListenableWorker.Result {
        val wm = WorkManagerImpl.getInstance(app)
        // A fresh random id and empty input data, so the worker's behaviour depends only on
        // `EngineInfo` and `Preferences`.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            wm.configuration.executor, wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor), WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        return PayReminderWorker(app, params).doWork()
    }

    /**
     * `toString()` on a missing title yields the text "null", not an exception.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun paidActionShowsThePaywallWhoseBuyAsksForTheMonthlyProduct() {
        laterRun(agreedToDisclosure = false)
        val main = TestHost.startMain()
        // Reaches the speed test screen through the home screen's bar button.
        main.find(HomeFragment::class.java)!!.requireView().findViewById<View>(R.id.bar_speed_test).click()
        val speed = main.find(SpeedTestFragment::class.java)!!
        // A function rather than a value, because the dialog is looked up again after it closes.
        fun paywall() = speed.childFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG)
        val run = speed.requireView().findViewById<View>(R.id.action_button)
        // Unpaid, running the test opens the paywall instead of the action.
        run.click()
        val paywall = paywall()!!

        // Clears the log so the wait below matches only this click's `buyProduct` entry.
        ShadowLog.clear()
        paywall.requireView().findViewById<View>(R.id.paywall_speedup_container).click()
        // The log message carries the product id, which proves the buy asked for `monthly`.
        TestHost.waitFor { ShadowLog.getLogsForTag(IAPHelper.TAG).any { it.msg == "[buyProduct]-[$monthly]" } }
        // The store sells nothing: no product details came, so IAPHelper opens no purchase sheet and the paywall stays.
        assertTrue(main.iapHelper!!.productDetailsList.isEmpty())
        // Drains every started activity and checks that none belongs to the billing library.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { "billingclient" in it.component?.className.orEmpty() })
        assertTrue(paywall.isAdded)
        paywall.requireView().findViewById<View>(R.id.paywall_close_button).click()
        // The close button removes the dialog from the fragment manager.
        assertNull(paywall())

        // Paid, the gate runs the action instead.
        TestHost.setPaid(true)
        // `checkIsPaid` runs the block before it returns, since `ran` is checked right after the
        // call.
        var ran = false
        app.checkIsPaid(speed) { ran = true }
        assertTrue(ran)
        assertNull(paywall())
    }

    @Test
    fun resumeRefreshesPurchasesAndNoPurchasesMeansExpired() {
        laterRun(agreedToDisclosure = false)
        // Built through a controller so that the test can pause and resume the activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val helper = controller.get().iapHelper!!.also { helper = it }
        // The refresh below needs billing to be set up first.
        TestHost.waitFor { helper.inAppBillingReady }

        // Disconnected, the refresh connects to the store first; the store holds no purchase.
        TestHost.setPaid(true)
        helper.billingClient.endConnection()
        controller.pause().resume()
        // An empty token is how an expired purchase shows up in `Preferences`.
        TestHost.waitFor { Preferences.purchaseToken == "" }
        assertTrue(helper.billingClient.isReady)
        assertFalse(Preferences.purchaseIsAutoRenewing)
        assertFalse(app.canUsePaidFeatures)
    }

    @Test
    fun reminderNotifiesWhileUnpaidAndItsTapShowsThePaywall() {
        laterRun(agreedToDisclosure = false)
        // A user who never purchased gets the first texts;
        // `remindersStepThroughTheirDaysAndStopWhilePaid` covers the lapsed texts.
        Preferences.hasEverPurchased = false
        val work = WorkManager.getInstance(app)
        // App scheduled the current step at start.
        assertTrue(work.getWorkInfosByTag("PurchaseReminder${EngineInfo.notificationId}").get().isNotEmpty())

        // The worker posts under the current id, then advances the id by one and schedules the
        // unique work named after the new id, e.g. 1200 to "Purchase Reminders1201".
        EngineInfo.notificationId = 1200
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val notification = notifications.getNotification(1200)
        assertEquals("Delete Junk From Your Device", notification.title())
        assertEquals(1201, EngineInfo.notificationId)
        assertEquals(1, work.getWorkInfosForUniqueWork("Purchase Reminders1201").get().size)

        // The tap opens main with the trial extra; once billing is ready (the store holds no purchase), the paywall shows.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertTrue(app.launchedViaTrialNotification)
        TestHost.waitFor { main.supportFragmentManager.findFragmentByTag(PaywallDialogFragment.TAG) != null }
    }

    @Test
    fun paidNeedsATokenAndTimeLeftOrAutoRenewal() {
        laterRun(agreedToDisclosure = false)
        val helper = helper()
        assertFalse(app.canUsePaidFeatures)
        // With the paid state set directly, access is granted.
        TestHost.setPaid(true)
        assertTrue(app.canUsePaidFeatures)

        TestHost.setPaid(false)
        // An empty token withholds access even though the expiry lies a month ahead.
        buy(helper, "P1M", token = "")
        assertTrue(Preferences.subscriptionExpires > System.currentTimeMillis())
        assertFalse(app.canUsePaidFeatures)
        // The store finds no purchase: expired now. A renewing purchase keeps access past that expiry.
        runBlocking { helper.refreshPurchases() }
        buy(helper, "P1M", autoRenew = true)
        assertTrue(app.canUsePaidFeatures)
        buy(helper, "P1M", autoRenew = false)
        assertFalse(app.canUsePaidFeatures)
    }

    @Test
    fun expiryFollowsTheBillingPeriodOnce() {
        laterRun(agreedToDisclosure = false)
        val helper = helper()
        // Resets the paid state before each purchase, then returns the remaining time in
        // milliseconds.
        fun expiresIn(period: String, product: String = monthly): Long {
            TestHost.setPaid(false)
            return buy(helper, period, product) - System.currentTimeMillis()
        }
        // A tolerance of one minute covers the time that passes between the purchase and the
        // check.
        fun near(expected: Long, actual: Long) = assertTrue("$actual vs $expected", abs(actual - expected) < 60_000)
        // Adds to the calendar, so month and year lengths match the current date. For example, P1W
        // is 7 × 86,400,000 = 604,800,000 ms.
        fun later(field: Int, amount: Int) = Calendar.getInstance().apply { add(field, amount) }.timeInMillis - System.currentTimeMillis()
        near(TimeUnit.DAYS.toMillis(7), expiresIn("P1W"))
        near(later(Calendar.MONTH, 1), expiresIn("P1M"))
        near(later(Calendar.MONTH, 3), expiresIn("P3M"))
        near(later(Calendar.MONTH, 6), expiresIn("P6M"))
        near(later(Calendar.YEAR, 1), expiresIn("P1Y"))
        // Test products run out in minutes.
        for ((period, minutes) in listOf("P1W" to 5, "P1M" to 5, "P3M" to 10, "P6M" to 15, "P1Y" to 30))
            near(TimeUnit.MINUTES.toMillis(minutes.toLong()), expiresIn(period, "com.talririx.test.monthly"))
    }

    @Test
    fun remindersStepThroughTheirDaysAndStopWhilePaid() {
        laterRun(agreedToDisclosure = false)
        Preferences.hasEverPurchased = false
        val work = WorkManager.getInstance(app)
        // Step 0 waits 2 minutes; steps 1 to 6 wait 3, 4, 3, 5, 6 and 9 days. For example, step 3
        // (id 1203) expects 3 days = 259,200,000 ms.
        val delays = listOf(TimeUnit.MINUTES.toMillis(2)) + listOf(3L, 4, 3, 5, 6, 9).map { TimeUnit.DAYS.toMillis(it) }
        delays.forEachIndexed { step, delay ->
            EngineInfo.notificationId = 1200 + step
            // The unique work name ends with the current id, which is what the assertion looks up.
            app.notificationsHelper!!.scheduleNextWorkRequest()
            assertEquals(delay, work.getWorkInfosForUniqueWork("Purchase Reminders${1200 + step}").get().single().initialDelayMillis)
        }

        // After a lapsed purchase the expiry texts are used; the last step wraps to the first.
        Preferences.hasEverPurchased = true
        // 1206 is the seventh and last step, so after running the id returns to 1200.
        EngineInfo.notificationId = 1206
        runWorker()
        val last = notifications.getNotification(1206)
        assertEquals("Attention: Device Cleanup Overdue", last.title())
        // The tap of an expiry text carries `EXPIRY_ENGAGEMENT` into `MainActivity`.
        assertTrue(shadowOf(last.contentIntent).savedIntent.hasExtra(MainActivity.EXPIRY_ENGAGEMENT))
        assertEquals(1200, EngineInfo.notificationId)

        // Paid: nothing is posted and the steps start over.
        TestHost.setPaid(true)
        EngineInfo.notificationId = 1203
        runWorker()
        // While paid, no notification is posted, yet the id is still reset to 1200.
        assertNull(notifications.getNotification(1203))
        assertEquals(1200, EngineInfo.notificationId)
    }
}
