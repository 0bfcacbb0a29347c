/*
 * Places home-screen widgets through the shadow AppWidgetManager and checks what the app's
 * providers, configure activity and BatteryUpdateService draw into them. It then covers the in-app
 * widgets screen's previews and theme saving, and the colour, battery and storage helpers behind
 * them. setUp fixes the inputs each test reads: the dark theme in WidgetData, a 128 GB files
 * volume a quarter used through ShadowStatFs, and a sticky battery broadcast at 45% and charging.
 * place binds a widget id to a provider, and systemUpdate sends that provider an explicit update.
 * ring samples a drawn bitmap on its circle to tell the filled arc from the border.
 */
package com.talririx.speedyclean.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talririx.speedyclean.R
import com.talririx.speedyclean.TestHost
import com.talririx.speedyclean.TestHost.click
import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.splash.SplashRoutingActivity
import com.talririx.speedyclean.ui.fragments.widgets.WidgetsFragment
import com.talririx.speedyclean.ui.fragments.widgets.WidgetsHelper
import com.talririx.speedyclean.util.px
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import kotlin.math.cos
import kotlin.math.sin

/** The home-screen widgets as the host places them, and the in-app widgets screen. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The host shadow holds the bound widgets and gives the view last drawn for each id.
     */
    private val host = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        // Other tests change WidgetData.widgetTheme, through the save button and the theme
        // broadcast, so each test starts from DARK.
        WidgetData.widgetTheme = WidgetThemeType.DARK
        // 128 GB, a quarter of it used.
        val total = 128_000_000_000L / ShadowStatFs.BLOCK_SIZE
        // The arguments are block count, free blocks and available blocks, with three quarters
        // free. At 4096 bytes per block, 31,250,000 blocks fit in an Int, giving 32 GB used of 128
        // GB.
        ShadowStatFs.registerStats(app.filesDir, total.toInt(), (total * 3 / 4).toInt(), (total * 3 / 4).toInt())
        battery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING)
    }

    private fun battery(level: Int, scale: Int, status: Int) {
        // A sticky broadcast is also returned to later registrations, so code reading the battery
        // state afterwards sees these values.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status)
        )
        // Delivers the broadcast to receivers that are already registered.
        ShadowLooper.idleMainLooper()
    }

    /** The launcher places a widget of [provider] under [id]. */
    private fun place(id: Int, provider: Class<*>) =
        host.addBoundWidget(id, AppWidgetProviderInfo().apply { this.provider = ComponentName(app, provider) })

    /** The launcher asks [provider] to update its widgets, as on placing or at the update period. */
    private fun systemUpdate(provider: Class<*>, vararg ids: Int) {
        // The broadcast names the provider component, so only that provider gets the ids.
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, provider))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
        ShadowLooper.idleMainLooper()
    }

    /**
     * Unlike the helpers in the other tests, this keeps every non-blank TextView, whatever its
     * visibility.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun View.color(id: Int) = findViewById<TextView>(id).currentTextColor

    /**
     * The image must have been set from a bitmap; any other drawable makes the cast fail.
     */
    private fun View.bitmap(id: Int) = (findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap

    /** The colour on the ring at [degrees] (clockwise from 3 o'clock). */
    private fun Bitmap.ring(degrees: Double, stroke: Int): Int {
        // Sampling at the radius minus the stroke width hits inside the ring's stroke. For
        // example, a 200 px bitmap with a 16 px stroke gives r = 84, so 45° samples (159, 159).
        val r = width / 2.0 - stroke
        val a = Math.toRadians(degrees)
        // Screen y grows downward, so positive degrees run clockwise.
        return getPixel((width / 2.0 + r * cos(a)).toInt(), (height / 2.0 + r * sin(a)).toInt())
    }

    private fun tapOpensTheApp(view: View) {
        view.findViewById<View>(R.id.widget_root).performClick()
        // A tap on the widget root starts SplashRoutingActivity.
        assertEquals(SplashRoutingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun batteryWidgetIsKeptByTheService() {
        // Id 1 is bound to the large battery provider before the configure activity runs for it.
        place(1, BatteryWidgetLarge::class.java)
        // Placing runs the configure activity: it starts the service and accepts the widget.
        val configure = Robolectric.buildActivity(
            BatteryWidgetConfigureActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)
        ).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        // The result echoes the widget id, which the launcher needs before it accepts the widget.
        assertEquals(1, shadowOf(configure).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val start = shadowOf(app).nextStartedService
        assertEquals(BatteryUpdateService::class.java.name, start.component!!.className)
        // The service is run from the exact intent the configure activity started, with flags 0
        // and start id 1.
        Robolectric.buildService(BatteryUpdateService::class.java, start).create().startCommand(0, 1)

        // The view comes from the latest RemoteViews drawn for id 1.
        var view = host.getViewFor(1)
        assertEquals(listOf("Battery", "45%", "Charging"), view.texts())
        assertEquals(WidgetTheme.Dark.valueTextColor, view.color(R.id.battery_widget_value))
        // The fill shrinks with the level: 14 dp of right padding when full, 67 dp when empty.
        assertEquals((14 + 0.55f * 53).toInt().px, view.findViewById<View>(R.id.battery_widget_icon_fill_container).paddingRight)

        // A new battery broadcast redraws the widget with no explicit update, so the service
        // reacts to battery changes. At 80% the padding is 14 + 0.2 × 53 = 24.6, truncated to 24
        // dp.
        battery(80, 100, BatteryManager.BATTERY_STATUS_FULL)
        view = host.getViewFor(1)
        assertEquals(listOf("Battery", "80%", "Full"), view.texts())
        assertEquals((14 + 0.2f * 53).toInt().px, view.findViewById<View>(R.id.battery_widget_icon_fill_container).paddingRight)

        // An update of the provider with a theme redraws in it.
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, BatteryWidgetLarge::class.java))
                .putExtra("extra_widget_theme", WidgetThemeType.WHITE)
        )
        // The theme extra is both stored in WidgetData and used to redraw.
        ShadowLooper.idleMainLooper()
        view = host.getViewFor(1)
        assertEquals(WidgetThemeType.WHITE, WidgetData.widgetTheme)
        assertEquals(WidgetTheme.White.textColor, view.color(R.id.battery_widget_title))
        assertEquals(WidgetTheme.White.valueTextColor, view.color(R.id.battery_widget_value))
        val background = view.bitmap(R.id.widget_background).let { it.getPixel(it.width / 2, it.height / 2) }
        // Only the RGB bits are compared; the alpha byte is masked off.
        assertEquals(WidgetTheme.White.backgroundColor and 0xFFFFFF, background and 0xFFFFFF)
        tapOpensTheApp(view)
    }

    @Test
    fun storageWidgetsShowUsedOfTotalAndTheUsedRing() {
        place(3, StorageWidgetSmall::class.java)
        place(4, StorageWidgetLarge::class.java)
        // A start of the app refreshes them, through an update kept to this app (API 26+ gives manifest
        // receivers no implicit broadcast).
        shadowOf(app).clearBroadcastIntents()
        // A second onCreate stands for an app start, and the broadcasts it sends are recorded
        // after the clear.
        app.onCreate()
        ShadowLooper.idleMainLooper()
        // single() requires exactly one update broadcast.
        val update = shadowOf(app).broadcastIntents.single { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        // The update is limited to this package rather than naming one provider.
        assertEquals(app.packageName, update.`package`)

        val small = host.getViewFor(3)
        val large = host.getViewFor(4)
        // The small size shows only the used amount; the large one adds the total.
        assertEquals(listOf("Storage", "32.0 GB"), small.texts())
        assertEquals(listOf("Storage", "32.0 GB", "of 128.0 GB"), large.texts())
        assertEquals(WidgetTheme.Dark.storage.secondaryTextColor, large.color(R.id.storage_widget_value_extra))
        // A quarter used: a quarter of the ring, centred at 45 degrees, is filled.
        val stroke = 8.px
        val ring = large.bitmap(R.id.storage_widget_indicator_circle)
        // At 45°, the middle of the quarter from 0° to 90°, the ring is filled; 135° and −45° lie
        // outside it.
        assertEquals(WidgetTheme.Dark.storage.circleFillColor, ring.ring(45.0, stroke))
        assertEquals(WidgetTheme.Dark.storage.circleBorderColor, ring.ring(135.0, stroke))
        assertEquals(WidgetTheme.Dark.storage.circleBorderColor, ring.ring(-45.0, stroke))
        tapOpensTheApp(small)
    }

    @Test
    fun widgetsScreenPreviewsAndSavesTheTheme() {
        place(5, StorageWidgetSmall::class.java)
        place(6, BatteryWidgetSmall::class.java)
        systemUpdate(StorageWidgetSmall::class.java, 5)
        // Here the service is started with no intent, and still draws the battery widget.
        Robolectric.buildService(BatteryUpdateService::class.java).create().startCommand(0, 1)
        val activity = TestHost.startMain()
        activity.findViewById<View>(R.id.bar_widgets).click()
        // The previews below come from the fragment's own views, not from the host.
        val root = activity.find(WidgetsFragment::class.java)!!.requireView()
        val small = root.findViewById<ViewGroup>(R.id.small_preview)
        val large = root.findViewById<ViewGroup>(R.id.large_preview)

        // Storage first, then battery, both from the device.
        assertEquals(listOf("Storage", "32.0 GB", "of 128.0 GB"), large.texts())
        root.findViewById<View>(R.id.battery_tab).click()
        // The small battery preview shows no charge state; the large one does.
        assertEquals(listOf("Battery", "45%"), small.texts())
        assertTrue(large.texts().containsAll(listOf("45%", "Charging")))
        assertEquals(WidgetTheme.Dark.textColor, small.color(R.id.battery_widget_title))

        // A colour button redraws the preview in its theme.
        root.findViewById<View>(R.id.white_button).click()
        // The colour button changes the preview only. The stored theme changes on save.
        assertEquals(WidgetTheme.White.textColor, small.color(R.id.battery_widget_title))
        root.findViewById<View>(R.id.storage_tab).click()
        assertEquals(WidgetTheme.White.valueTextColor, large.color(R.id.storage_widget_value))

        // Earlier broadcasts are cleared, so only those sent by the save are counted.
        shadowOf(app).clearBroadcastIntents()
        root.findViewById<View>(R.id.save_button).click()
        assertEquals(WidgetThemeType.WHITE, WidgetData.widgetTheme)
        // Saving shows a dialog.
        assertNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        // One update per placed kind, each naming its provider (API 26+ gives manifest receivers no implicit
        // broadcast), and the placed widgets redrawn in the new theme.
        val updates = shadowOf(app).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(
            setOf(StorageWidgetSmall::class.java.name, BatteryWidgetSmall::class.java.name),
            updates.map { it.component?.className }.toSet()
        )
        // Two placed kinds give exactly two updates, with no repeat for either provider.
        assertEquals(2, updates.size)
        // The updates are delivered so the placed widgets redraw before their colours are read.
        ShadowLooper.idleMainLooper()
        assertEquals(WidgetTheme.White.textColor, host.getViewFor(5).color(R.id.storage_widget_title))
        assertEquals(WidgetTheme.White.textColor, host.getViewFor(6).color(R.id.battery_widget_title))
    }

    @Test
    fun themeColoursAndFillFractions() {
        // Opacity in percent, truncated to an alpha byte.
        assertEquals(0x332C7DFF, colorWithOpacity("#2C7DFF", 20))
        // 50% of 255 is 127.5, truncated to 0x7F.
        assertEquals(0x7FE2EDFE, colorWithOpacity("#E2EDFE", 50))
        // The literal is a Long because it exceeds Int range; toInt keeps the same bits.
        assertEquals(0xFF2C7DFF.toInt(), colorWithOpacity("#2C7DFF", 100))
        // Light ticks on the dark and blue buttons, dark ticks on pale and white.
        assertEquals(
            listOf(R.color.widget_white, R.color.widget_white, R.color.widget_dark, R.color.widget_dark),
            WidgetThemeType.values().map { WidgetsHelper.getTickColor(it) }
        )

        // Battery fill: level over scale, and the charge state in words.
        val info = BatteryInfo()
        // Each call reloads the same BatteryInfo and returns its fill fraction and state text.
        fun load(level: Int, scale: Int, status: Int) = info.load(
            Intent().putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
        ).let { info.percentage to info.state }
        assertEquals(0.45f to "Charging", load(45, 100, BatteryManager.BATTERY_STATUS_CHARGING))
        assertEquals(1f to "Full", load(5, 5, BatteryManager.BATTERY_STATUS_FULL))
        // 40 of a 200 scale gives 0.2, so the scale is not assumed to be 100.
        assertEquals(0.2f to "Not Charging", load(40, 200, BatteryManager.BATTERY_STATUS_NOT_CHARGING))
        // Discharging has no state text.
        assertEquals(0.1f to "", load(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING))

        // Storage ring: the used share of the device, drawn as that share of the circle.
        assertEquals(0.25f, createStorageEntry(app).percentage, 1e-4f)
        val theme = WidgetTheme.Dark
        val threeQuarters = createCircleBitmap(StorageEntry(0.75f, "96 GB", "128 GB"), WidgetSize.SMALL, theme)
        val stroke = 6.px
        // A 0.75 fill covers −60°, 45° and 150° but not 225°, which fits a 270° arc centred at
        // 45°, from −90° to 180°. The small size samples with a 6 dp stroke.
        listOf(-60.0, 45.0, 150.0).forEach { assertEquals("$it", theme.storage.circleFillColor, threeQuarters.ring(it, stroke)) }
        assertEquals(theme.storage.circleBorderColor, threeQuarters.ring(225.0, stroke))
        val empty = createCircleBitmap(StorageEntry(0f, "0 B", "128 GB"), WidgetSize.LARGE, theme)
        // A zero fill leaves only border colour at every sampled angle of the large ring.
        listOf(-45.0, 135.0, 225.0).forEach { assertEquals("$it", theme.storage.circleBorderColor, empty.ring(it, 8.px)) }
    }
}
