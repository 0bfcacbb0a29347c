/*
 * Shows a consent screen, built with Compose inside a Fragment, explaining that an inventory of
 * installed apps is sent for online malware scanning. onCreateView hosts the screen in a
 * ComposeView and wires its three callbacks to navigation and preferences. Agreeing records
 * Preferences.hasAgreedToAvDisclosure and pops the back stack; closing only pops it. onViewCreated
 * then adjusts the host activity's window. The screen composable itself holds no state and does no
 * navigation, so the preview can drive it with no-op callbacks.
 */
package com.talririx.speedyclean.ui.fragments.smartscan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.protectednet.utilizr.GetText.L
import com.talririx.speedyclean.R
import com.talririx.speedyclean.loadables.Preferences
import com.talririx.speedyclean.util.Urls

/**
 * Every action on this screen leaves it through findNavController().popBackStack(), so the screen
 * is expected to sit on a navigation back stack.
 */
class AVDisclosureFragment : Fragment() {

    /**
     * Returns a ComposeView instead of inflating an XML layout, and its content is set right away.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val context = requireContext()

        return ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so it is
            // tied to the fragment's view rather than to the fragment object.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // The agree callback sets the preference before popping, so the flag is
                    // already stored when the previous destination resumes. Close leaves the flag
                    // as it was.
                    AVDisclosureScreen(
                        onPrivacyPolicyClicked = {
                            Urls.openUrl(
                                requireContext(),
                                "https://www.vendor.example/privacy-policy"
                            )
                        },
                        onAgreeClicked = {
                            Preferences.hasAgreedToAvDisclosure = true
                            findNavController().popBackStack()
                        },
                        onCloseClicked = {
                            findNavController().popBackStack()
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Changes the activity's window, not just this fragment's view. Clearing
        // FLAG_LAYOUT_NO_LIMITS keeps the window within the screen bounds, and the gradient is set
        // as the window background behind the ComposeView.
        activity?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.light_white_gradient))
        }
    }

    /**
     * Holds no state: each user action is reported through one of the three callbacks, and the
     * caller decides what happens.
     */
    @Composable
    fun AVDisclosureScreen(
        onPrivacyPolicyClicked: () -> Unit,
        onAgreeClicked: () -> Unit,
        onCloseClicked: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // Heading and explanatory paragraphs, all left-aligned and sharing paragraphStyle
            // apart from the heading.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = L.t("Agree to the Processing of Your Data"),
                    color = colorResource(id = R.color.primary_content),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(20.dp))

                val paragraphStyle = TextStyle(
                    color = colorResource(R.color.secondary_content),
                    fontSize = 16.sp
                )

                Text(
                    text = L.t("We don’t log or link your online activities to your identity, device, IP or email."),
                    style = paragraphStyle
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The app name from string resources is passed along with the sentence containing
                // the {0} placeholder.
                Text(
                    text = L.t(
                        "{0} collects and transmits an inventory of other apps on your device to allow for anti-malware scanning online.",
                        stringResource(id = R.string.app_name)
                    ),
                    style = paragraphStyle
                )

                Spacer(modifier = Modifier.height(20.dp))

                Text(
                    text = L.t("This ensures the most up to date malware definitions are used to check the security of your device."),
                    style = paragraphStyle
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The sentence and the link phrase are translated separately, so a translation may
                // not contain the phrase verbatim.
                val linkText = L.t("Refer to our Privacy Policy for more information.")
                val underlineStyle = SpanStyle(textDecoration = TextDecoration.Underline)
                val link = L.t("Privacy Policy")

                val annotatedLinkString: AnnotatedString = buildAnnotatedString {

                    // For the English text, startIndex is 13 and endIndex is 27, so the sentence
                    // splits into "Refer to our ", "Privacy Policy" and " for more information.".
                    // When the phrase is missing, indexOf returns -1 and endIndex is not used.
                    val startIndex = linkText.indexOf(link)
                    val endIndex = startIndex + link.length

                    if (startIndex < 0) {
                        // link text not found in the translation: make the whole sentence clickable
                        val annotationIndex = pushStringAnnotation(tag = "PRIVACY", annotation = "")
                        try {
                            append(linkText)
                        } finally {
                            pop(annotationIndex)
                        }
                    } else {
                        // part before the matched section
                        append(linkText.substring(0, startIndex))

                        // Only the matched phrase is underlined and annotated, so only taps on it
                        // open the policy.
                        withStyle(style = underlineStyle) {
                            val annotationIndex = pushStringAnnotation(tag = "PRIVACY", annotation = "")
                            try {
                                append(link)
                            } finally {
                                pop(annotationIndex)
                            }
                        }

                        // part after the matched section
                        append(linkText.substring(endIndex))
                    }
                }

                ClickableText(
                    text = annotatedLinkString,
                    style = paragraphStyle,
                    onClick = { offset ->
                        annotatedLinkString.getStringAnnotations(offset, offset).firstOrNull()?.let {
                            onPrivacyPolicyClicked()
                        }
                    }
                )
            }

            // weight with fill = false lets this block take up to the remaining height without
            // being forced to fill it.
            Column(
                modifier = Modifier
                    .weight(1f, false)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Button(
                    onClick = onAgreeClicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.primary_green))
                ) {
                    Text(
                        text = L.t("I agree"),
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        fontSize = 16.sp
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Plain underlined text made clickable acts as a secondary button for closing
                // without agreeing.
                Text(
                    text = L.t("Close"),
                    modifier = Modifier.clickable { onCloseClicked() },
                    style = TextStyle(
                        color = colorResource(id = R.color.primary_content),
                        fontSize = 20.sp,
                        textDecoration = TextDecoration.Underline
                    )
                )
            }
        }
    }

    /**
     * Renders the screen in the IDE with callbacks that do nothing.
     */
    @Preview
    @Composable
    private fun Preview() {
        AVDisclosureScreen(
            onPrivacyPolicyClicked = {},
            onAgreeClicked = {},
            onCloseClicked = {}
        )
    }
}
