/*
 * Hosts the main screen and connects it to in-app billing, push-token registration and paywalls
 * opened from notifications. onCreate inflates the layout and checks OpenCV. It then sends new
 * users to onboarding, builds the purchase helper and subscribes to bus messages for purchases and
 * billing readiness. Purchase results come back through the listener given to IAPHelper and appear
 * as popups launched on mainScope, gated by safeToShowAlert. onResume rebuilds the helper if it is
 * null, requests an FCM token while none is marked sent, and refreshes purchases; onDestroy drops
 * the helper and cancels mainScope.
 */
package com.talririx.speedyclean

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.eventBus.RxBus
import com.talririx.speedyclean.RxMessages.BuyMessage
import com.talririx.speedyclean.RxMessages.InAppBillingReady
import com.talririx.speedyclean.analytics.AnalyticsEvent
import com.talririx.speedyclean.analytics.AnalyticsManager
import com.talririx.speedyclean.databinding.ActivityMainBinding
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.components.buildPopup
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.onboarding.OnboardingActivity
import com.talririx.speedyclean.util.IAPHelper
import com.talririx.speedyclean.util.IPurchaseListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.opencv.android.OpenCVLoader

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Intent extra keys; only their presence is checked with hasExtra, so any value marks the
         * launch as coming from that notification.
         */
        const val EXPIRY_ENGAGEMENT = "expiry_engagement"
        const val TRIAL_ENGAGEMENT = "trial_engagement"
    }

    private lateinit var binding: ActivityMainBinding

    var iapHelper: IAPHelper? = null
    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed launch does not
     * cancel the others; the name only labels the coroutines.
     */
    private val mainScope = MainScope() + CoroutineName("MainActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)

        // A failed OpenCV load only warns the user, and the activity keeps starting.
        if (!OpenCVLoader.initDebug()) {
            showPopup(this) {
                setTitle(L.t("Error"))
                setMessage(
                    L.t(
                        "An error occurred whilst loading.\n" +
                                "\n" +
                                "Some image and video processing operations will be unavailable"
                    )
                )
                setPositiveButton("OK", null)
            }
        }

        setContentView(binding.root)

        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.blue_gradient))

        if (!Preferences.seenOnboarding) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            finish()
        }

        initPurchaseHelper()

        // Every BuyMessage starts a purchase of the single monthly product; the message content is
        // ignored, and nothing happens while iapHelper is null.
        RxBus.publisher.ofType(BuyMessage::class.java).subscribe { buyMessage ->
            mainScope.launch {
                iapHelper?.buyProduct(
                    listOf("com.talririx.monthly.1"),
                    this@MainActivity
                )
            }
        }

        App.instance!!.launchedViaExpiryNotification = intent.hasExtra(EXPIRY_ENGAGEMENT)
        App.instance!!.launchedViaTrialNotification = intent.hasExtra(TRIAL_ENGAGEMENT)

        // If billing is already ready, the paywall is shown without checking canUsePaidFeatures.
        // Otherwise each later InAppBillingReady event shows it only when canUsePaidFeatures is
        // exactly false; a null App does nothing.
        if (App.instance!!.launchedViaExpiryNotification ||
            App.instance!!.launchedViaTrialNotification
        ) {
            if (iapHelper?.inAppBillingReady == true) {
                App.instance?.showPaywall(supportFragmentManager)
            } else {
                // Billing not ready yet: wait for it before deciding on the paywall
                RxBus.publisher.ofType(InAppBillingReady::class.java).subscribe {
                    if (App.instance?.canUsePaidFeatures == false) {
                        App.instance?.showPaywall(supportFragmentManager)
                    }
                }
            }
        }
    }

    private fun initPurchaseHelper() {
        iapHelper =
            IAPHelper.getInstance(
                listOf("com.talririx.monthly.1"),
                object : IPurchaseListener {

                        override fun onPendingPurchaseDetected() {
                            mainScope.launch {
                                // The dialog is always built but is shown only if safeToShowAlert
                                // holds at that moment, so an event that arrives while the
                                // activity is stopped is dropped without notice.
                                buildPopup(this@MainActivity) {
                                            setTitle(L.t("Pending In-app Purchase"))

                                            setMessage(
                                                L.t(
                                                    "You have started a pending {0} purchase. Please follow instructions provided to you to complete this purchase",
                                                    "Speedy Clean"
                                                )
                                            )

                                            setPositiveButton(L.t("OK"), null)
                                        }
                                        .apply { if (safeToShowAlert()) show() }
                            }
                        }

                        override suspend fun onPurchaseCompleted(purchase: Purchase) {}

                        override fun onPurchaseAcknowledged(acknowledged: Boolean) {
                            mainScope.launch {
                                buildPopup(this@MainActivity) {
                                            setTitle(L.t("Congratulations"))

                                            setMessage(L.t("Your purchase was successful!"))

                                            setPositiveButton(L.t("OK"), null)
                                        }
                                        .apply { if (safeToShowAlert()) show() }
                            }
                        }

                        // The helper's error text becomes the popup message as it is, without
                        // passing through L.t.
                        override fun onError(error: String) {
                            mainScope.launch {
                                buildPopup(this@MainActivity) {
                                            setTitle(L.t("In-app Purchase Failed"))

                                            setMessage(error)

                                            setPositiveButton(L.t("OK"), null)
                                        }
                                        .apply { if (safeToShowAlert()) show() }
                            }
                        }
                    }
            )
    }

    /**
     * Allows a dialog before the lifecycle has moved (INITIALIZED) and while STARTED or RESUMED.
     * After onStop the state is CREATED, so a purchase callback that arrives in the background
     * gets false.
     */
    internal fun safeToShowAlert() =
        lifecycle.currentState == Lifecycle.State.INITIALIZED ||
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    override fun onResume() {
        super.onResume()

        // Ensures the refresh below has a helper; IAPHelper.getInstance is called again with a new
        // listener bound to this activity.
        if (iapHelper == null) {
            initPurchaseHelper()
        }

        if (!Preferences.deviceTokenSent) {
            requestAndSendToken()
        }

        // Runs on every resume, so coming back from the store or the background re-checks purchase
        // state.
        mainScope.launch { iapHelper?.refreshPurchases() }
    }

    private fun requestAndSendToken() {
        // On failure nothing is stored, and the next resume tries again as long as deviceTokenSent
        // is still false.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("requestAndSendToken", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            val fcmToken = task.result

            // The token is stored locally, and the analytics event is recorded only after a
            // successful fetch.
            Preferences.fireBaseToken = fcmToken

            Log.d("requestAndSendToken", "FCM Token obtained")

            AnalyticsManager.trackEvent(AnalyticsEvent.ObtainedPushToken)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        iapHelper = null
        // Cancelling the scope also stops any pending popup or purchase coroutines launched from
        // the listener or the bus subscriptions.
        mainScope.cancel()
    }
}
