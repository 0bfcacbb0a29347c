/*
 * Builds a settings screen whose rows, when tapped, share a store link, email log files, open the
 * subscription, privacy and terms pages or show the open-source licence list. The row labels come
 * from SettingsHelper through localise, which runs when the view is created and again on every
 * LocaleChangedMessage published on RxBus. Picking a language in the popup list sets L's language,
 * stores it in Preferences and publishes that message, so this screen and any other subscriber
 * relabel. The popup window and its adapter are built lazily on first use and dismissed on pause.
 * The binding is assigned in onCreateView and must exist before any other method runs.
 */
package com.talririx.speedyclean.ui.fragments.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.protectednet.utilizr.GetText.L
import com.protectednet.utilizr.GetText.LocaleChangedMessage
import com.protectednet.utilizr.GetText.SupportedLanguage
import com.protectednet.utilizr.eventBus.RxBus
import com.protectednet.utilizr.logging.LogcatLogger
import com.protectednet.utilizr.openUrlInBrowser
import com.protectednet.utilizr.setOnClickListenerWithUiLock
import com.talririx.speedyclean.App
import com.talririx.speedyclean.R
import com.talririx.speedyclean.databinding.FragmentSettingsBinding
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.ui.components.SettingsItem
import com.talririx.speedyclean.ui.components.generateSCurve
import com.talririx.speedyclean.ui.components.showPopup
import com.talririx.speedyclean.ui.fragments.settings.adapters.LanguageSelectedListener
import com.talririx.speedyclean.ui.fragments.settings.adapters.LanguageSelectorAdapter
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Serves as the LanguageSelectedListener handed to its own adapter, so a pick in the popup calls
 * back into onLanguageSelected.
 */
class SettingsFragment : Fragment(), LanguageSelectedListener {

    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding: FragmentSettingsBinding
    private var localeSubscription: Disposable? = null
    /**
     * Created only when the popup is first built; passing this fragment ties selections back to
     * onLanguageSelected.
     */
    private val adapter: LanguageSelectorAdapter by lazy {
        LanguageSelectorAdapter(this)
    }
    /**
     * Inflated with no parent, so the layout params of the XML root are not applied; the
     * PopupWindow constructor sets the size instead.
     */
    private val languageContainer: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.popup_recycler, null)
    }

    private val popupWindow: PopupWindow by lazy {
        // Width and height are passed to PopupWindow in pixels; the last argument makes the window
        // focusable.
        val width = 500
        val height = 400
        val result = PopupWindow(languageContainer, width, height, true)
        // Gives the list inside the popup a vertical layout manager and the shared adapter before
        // the window is returned.
        languageContainer.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SettingsFragment.adapter
        }
        return@lazy result
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the gradient on the host activity's window, not on this fragment's own view.
        activity?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.blue_gradient
            )
        )

        binding.contentContainer.generateSCurve()

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // These six rows run handleItemClick through the UI-locked listener; the language row uses
        // its option click below, and the version row gets no click handler.
        listOf(
            binding.settingsShare,
            binding.settingsSupport,
            binding.settingsSubscription,
            binding.settingsPrivacy,
            binding.settingsLicense,
            binding.settingsTerms
        ).forEach {
            it.setOnClickListenerWithUiLock { handleItemClick(it) }
        }

        // Hide subscription management when the user has no paid features
        App.instance?.canUsePaidFeatures?.takeIf { !it }?.let {
            binding.settingsSubscription.visibility = View.GONE
        }

        binding.settingsVersion.setOption("1.0 (22)")

        // While this view lives, each locale change published through RxBus relabels the screen.
        localeSubscription = RxBus.publisher.ofType(LocaleChangedMessage::class.java).subscribe {
            localise()
        }
        binding.settingsLanguage.setOnOptionClickListener {
            showLanguageSelector()
        }
        // Runs once now so the labels are right before any locale message arrives.
        localise()
    }

    private fun showBypassIapPopup(view: View) {
        val currentlyEnabled = Preferences.bypassIap
        val onoff: (Boolean) -> String = { b -> if(b) "on" else "off" }

        showPopup(requireContext()) {
            setTitle("Bypass IAP")
            setMessage("Toggle debug IAP bypass?")
            val keep = "Keep ${onoff(currentlyEnabled)}"
            setNeutralButton(keep, null)
            val turn = "Turn ${onoff(!currentlyEnabled)}"
            setNegativeButton(turn) { _,_ ->
                Preferences.bypassIap = !currentlyEnabled
            }
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Sets the title and the current language text, then looks up each row's label in
     * SettingsHelper by the row's view id; the version row's option text was set in onViewCreated
     * and is left alone here.
     */
    private fun localise() {
        binding.settingsTitle.text = SettingsHelper.settingsTitle
        binding.settingsLanguage.setOption(SettingsHelper.currentLanguage)
        listOf(
            binding.settingsShare,
            binding.settingsLanguage,
            binding.settingsSubscription,
            binding.settingsSupport,
            binding.settingsPrivacy,
            binding.settingsTerms,
            binding.settingsLicense,
            binding.settingsVersion,
        ).forEach {
            it.setText(SettingsHelper.getSettingItemName(it.id))
        }
    }

    /**
     * Matches the item against the binding's views, so only these six rows act; any other
     * SettingsItem falls through the when and does nothing.
     */
    private fun handleItemClick(item: SettingsItem) {
        when (item) {
            binding.settingsShare -> {
                ShareCompat.IntentBuilder(requireContext())
                    .setType("text/plain")
                    .setText("https://play.google.com/store/apps/details?id=com.talririx.speedyclean")
                    .startChooser()
            }
            binding.settingsSupport -> {
                sendDiagnostics()
            }
            // Opens the store's subscription page for the given sku, with this app's package name
            // filled in; nothing happens if the fragment has no context.
            binding.settingsSubscription -> {
                context?.let { context ->
                    openUrlInBrowser(
                        context,
                        "https://play.google.com/store/account/subscriptions?sku=com.talririx.monthly.1&package=${context.applicationContext.packageName}"
                    )
                }
            }
            binding.settingsPrivacy -> {
                openUrl("https://www.app-site.example/privacy-policy")
            }
            binding.settingsTerms -> {
                openUrl("https://www.app-site.example/terms-of-use")
            }
            binding.settingsLicense -> {
                val licenseIntent = Intent(requireActivity(), OssLicensesMenuActivity::class.java)
                startActivity(licenseIntent)
            }
        }
    }

    /**
     * With no app able to handle ACTION_VIEW, startActivity throws ActivityNotFoundException,
     * which turns into a localised error dialog instead of a crash.
     */
    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            showPopup(requireContext()) {
                setTitle(L.t("Error"))
                setMessage(L.t("You do not have any browsers to open this webpage."))
                setPositiveButton(L.t("OK"), null)
            }
        }
    }

    override fun onDestroyView() {
        // Each view subscribes anew, so the one going away stops relabelling.
        localeSubscription?.dispose()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Closes the language popup whenever the fragment pauses, so it is not left showing over
        // another screen.
        popupWindow.dismiss()
    }

    private fun showLanguageSelector() {
        // The x offset is the anchor width minus the popup width, which lines up the right edges;
        // for an 800 px row and the 500 px popup the offset is 300.
        popupWindow.showAsDropDown(
            binding.settingsLanguage, binding.settingsLanguage.width - popupWindow.width, 0
        )
    }

    /**
     * L is set before the message is published, so subscribers that relabel on it run after the
     * language has already changed.
     */
    override fun onLanguageSelected(language: SupportedLanguage) {
        L.setLanguage(language.ietfLanguageTag)
        Preferences.preferredLanguage = language.ietfLanguageTag
        RxBus.publish(LocaleChangedMessage(language.ietfLanguageTag))
        popupWindow.dismiss()
    }
    /**
     * Emails all files in the logger's directory as attachments; a missing directory returns
     * without any message.
     */
    private fun sendDiagnostics() {
        val dir = LogcatLogger.getLogDirectory()

        if (!dir.exists()) return

        // Continues only when the listing is non-null; a directory that cannot be listed returns
        // without any message, like a missing directory, and one without files says so below.
        dir.listFiles()?.asList()?.let { logFiles ->
            val ident = Binder.clearCallingIdentity()
            try {
                val intent = Intent() // create intent
                intent.type = "message/rfc822" // send intent to email app
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("support@app-site.example")
                ) // recipient's email
                intent.putExtra(
                    Intent.EXTRA_SUBJECT, "Android Log Files (${App.instance!!.adId})"
                ) // subject line
                // Lets the receiving app read the content URIs attached below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                val attachments = mutableListOf<Uri>()

                // Each file becomes a content URI under the fileprovider authority; a file outside
                // the provider's configured paths makes getUriForFile throw, which the outer catch
                // logs, and no intent is sent.
                logFiles.forEach {
                    val uri = FileProvider.getUriForFile(
                        App.applicationContext(),
                        "com.talririx.speedyclean.fileprovider",
                        it
                    )
                    attachments.add(uri)
                }

                if (attachments.isNotEmpty()) {

                    // One file uses ACTION_SEND with a single Uri extra; two or more use
                    // ACTION_SEND_MULTIPLE, which expects an ArrayList of Uris in EXTRA_STREAM.
                    if (attachments.size > 1) {
                        intent.action = Intent.ACTION_SEND_MULTIPLE
                        intent.putExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
                    } else {
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_STREAM, attachments.first())
                    }
                    // A failure to start the chooser, such as having no email app, shows a toast
                    // instead of reaching the outer catch.
                    try {
                        requireContext().startActivity(intent)
                    } catch (ex: Exception) {
                        Toast.makeText(
                            requireContext(), L.t("No Application Found"), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Reached when the listing came back empty.
                    Toast.makeText(
                        requireContext(), L.t("No Log Files Found"), Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Other failures while building the intent are only logged under this tag, with an
                // empty message when the exception has none.
                Log.e("sendDiagnostics", e.message ?: "")
            } finally {
                // Restores the identity cleared above, whether or not the block threw.
                Binder.restoreCallingIdentity(ident)
            }
        }
    }
}
