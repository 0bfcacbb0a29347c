package com.talririx.speedyclean.core

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.splash.SplashRoutingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A later run's stored state: onboarding seen, no first scan pending, the disclosure as given. */
fun laterRun(agreedToDisclosure: Boolean) {
    Preferences.seenOnboarding = true
    Preferences.shouldRunFirstScan = false
    Preferences.hasAgreedToAvDisclosure = agreedToDisclosure
    TestHost.setPaid(false)
}

/** The texts shown under this view (or all of them, shown or not). */
fun View.texts(all: Boolean = false): List<String> {
    if (!all && !isShown) return emptyList()
    val own = if (this is TextView && text.isNotBlank()) listOf(text.toString()) else emptyList()
    return own + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts(all) } else emptyList()
}

/** Clicks this view, or the first view inside it that takes clicks (tiles pass theirs to an inner card). */
fun View.tap() {
    fun target(v: View): View? = if (v.hasOnClickListeners()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { target(g.getChildAt(it)) } }
    (target(this) ?: error("nothing to click in $this")).click()
}

val FragmentActivity.nav: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.main_fragment_container) as NavHostFragment).navController

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Answers the activity's last permission request as the system dialog would: [granted] allowed, the rest denied. */
fun Activity.answerPermissions(vararg granted: String): List<String> {
    val request = shadowOf(this).lastRequestedPermission ?: error("no permission was requested")
    val asked = request.requestedPermissions.toList()
    TestHost.grant(*asked.filter { it in granted }.toTypedArray())
    TestHost.deny(*asked.filterNot { it in granted }.toTypedArray())
    val results = asked.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    onRequestPermissionsResult(request.requestCode, asked.toTypedArray(), results.toIntArray())
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
    return asked
}

/** Ends the activity's last permission request as the system does when it is interrupted: with no answers. */
fun Activity.interruptPermissions() {
    onRequestPermissionsResult(shadowOf(this).lastRequestedPermission!!.requestCode, emptyArray(), IntArray(0))
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
}

/** The app started the README's way: its launcher activity, as a launcher starts it. */
fun launch(): ActivityController<out Activity> = Robolectric.buildActivity(SplashRoutingActivity::class.java,
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()

/** Follows the activity [from] started, as the system would: a finishing [from] is destroyed first. */
fun follow(from: ActivityController<out Activity>): ActivityController<out Activity> {
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    val intent = shadowOf(from.get()).nextStartedActivity ?: error("${from.get()} started nothing")
    if (from.get().isFinishing) from.pause().stop().destroy()
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup()
}

/** Clicks the Compose element showing [label] (the disclosure is a Compose screen). */
fun Activity.clickCompose(label: String) {
    fun root(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
    val node = root(window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true).first { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
            node.config.getOrNull(SemanticsActions.OnClick) != null
    }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
}
