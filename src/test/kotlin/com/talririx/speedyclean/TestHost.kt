package com.talririx.speedyclean

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.components.DashboardCleanTile
import com.talririx.speedyclean.ui.fragments.shared.ItemsRemovedFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Date
import java.util.concurrent.TimeUnit

/** What the tests share: the paid state (set here only), permissions, and waiting on the app's work. */
object TestHost {
    fun setPaid(paid: Boolean) {
        Preferences.purchaseToken = if (paid) "test-token" else ""
        Preferences.subscriptionExpires = if (paid) Date().time + TimeUnit.DAYS.toMillis(1) else 0L
    }

    fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    fun deny(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(*permissions)

    /** Runs the main looper (advancing its clock by [ms]) and lets background work post back, until [done]. */
    fun waitFor(timeoutMs: Long = 20_000, ms: Long = 50, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(10)
        }
    }

    /** MainActivity as a later run starts it: onboarding seen, so home with the dashboard, once the store has answered. */
    fun startMain(): MainActivity {
        Preferences.seenOnboarding = true
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { waitFor { it.iapHelper!!.inAppBillingReady } }
    }

    /** The visible fragment of [type] anywhere under [activity]. */
    fun <F : Fragment> FragmentActivity.find(type: Class<F>): F? {
        fun search(fragments: List<Fragment>): F? = fragments.firstNotNullOfOrNull {
            if (type.isInstance(it) && it.isVisible) type.cast(it) else search(it.childFragmentManager.fragments)
        }
        return search(supportFragmentManager.fragments)
    }

    /** The texts of the visible views under this one, in layout order. */
    fun View.texts(): List<String> = when {
        !isVisible -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> children.flatMap { it.texts() }.toList()
        else -> emptyList()
    }

    /** The dashboard tile [id], once it shows [status] and has stopped loading. */
    fun MainActivity.tile(id: Int, status: String): DashboardCleanTile = findViewById<DashboardCleanTile>(id).also {
        waitFor { it.subtitle == status && !it.findViewById<View>(R.id.tile_progress).isVisible }
    }

    /** The message view of each "items removed" screen shown from now on; it stays readable after the screen. */
    fun FragmentActivity.watchItemsRemoved(): List<TextView> = mutableListOf<TextView>().also { shown ->
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                if (f is ItemsRemovedFragment) shown += v.findViewById<TextView>(R.id.items_removed)
            }
        }, true)
    }

    fun View.click() = performClick().also { ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) }
}
