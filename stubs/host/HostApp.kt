// Host stand-in: how Robolectric (the Android host here) starts the app. It runs the real App after putting in
// place what a device would have: the battery's sticky broadcast, the Android Keystore, the contacts, calendar and media providers, and the
// manifest's own providers started before the application.
package host

import android.content.Intent
import android.os.BatteryManager
import com.google.firebase.provider.FirebaseInitProvider
import com.talririx.speedyclean.App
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
        super.onCreate()
    }
}
