// Host stand-in: how Robolectric (the Android host here) starts the app. It runs the real App after putting in
// place what a device would have: the battery's sticky broadcast, the Android Keystore, the contacts, calendar and media providers, the
// manifest's own providers started before the application, and the app store's billing service for the app's billing client.
package host

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import com.google.firebase.provider.FirebaseInitProvider
import com.talririx.speedyclean.App
import com.talririx.speedyclean.MainActivity
import org.robolectric.Robolectric

class HostApp : App() {
    override fun onCreate() {
        // A device always holds the battery's sticky broadcast; Robolectric holds none.
        sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
            .putExtra(BatteryManager.EXTRA_SCALE, 100))
        HostKeyStore.install()
        HostProviders.install()
        // A device creates the manifest's providers before the application; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        // MainActivity creates the app's billing client; the store it talks to is this host's.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPostCreated(activity: Activity, state: Bundle?) {
                val helper = (activity as? MainActivity)?.iapHelper ?: return
                if (helper.billingClient !is HostBillingClient) helper.billingClient = HostBillingClient()
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        super.onCreate()
    }
}
