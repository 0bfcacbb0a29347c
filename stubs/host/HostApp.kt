// Host stand-in: how Robolectric (the Android host here) starts the app. It runs the real App after putting in
// place what a device would have: the Android Keystore and the contacts, calendar and media providers.
package host

import com.talririx.speedyclean.App

class HostApp : App() {
    override fun onCreate() {
        HostKeyStore.install()
        HostProviders.install()
        super.onCreate()
    }
}
