// Host stand-in: the billing service of the phone's app store, which these machines lack. It answers as a store with
// nothing to sell and no purchases, at once on the calling thread, and it never reports a purchase. HostApp puts it
// where the app keeps its client; only the members that the app calls answer, the others are not reached.
package host

import android.app.Activity
import com.android.billingclient.api.*

class HostBillingClient : BillingClient() {
    private var connected = false
    private val ok get() = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    override fun isReady() = connected

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(ok)
    }

    override fun endConnection() {
        connected = false
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok, mutableListOf())

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(ok, mutableListOf())

    private fun notReached(): Nothing = throw UnsupportedOperationException("the app does not call this")
    override fun getConnectionState() = notReached()
    override fun isFeatureSupported(feature: String) = notReached()
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = notReached()
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) = notReached()
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) = notReached()
    override fun queryPurchasesAsync(type: String, listener: PurchasesResponseListener) = notReached()
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) = notReached()
    override fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) = notReached()
    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) = notReached()
    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) = notReached()
    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = notReached()
    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = notReached()
    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = notReached()
    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) = notReached()
    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) = notReached()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) = notReached()
    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) = notReached()
}
