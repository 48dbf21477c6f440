/*
 * Hosts the AI assistant chat as Compose content and passes itself as the callback, so UI events
 * come back through these overrides. The overrides forward tracking, feedback and conversation
 * requests to the Koin-injected view model, or open custom tabs, dialers and deep links. While the
 * activity is started, it asks the view model to check for chat expiry and reinitialize the chat.
 * Errors from button actions are recorded to Crashlytics instead of crashing the screen.
 */
package com.tornetec.android.totoro.ai_assistant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.aiassistant.model.request.ButtonRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.FeedbackRequest
import com.tornetec.android.totoro.ai_assistant.enums.AiAssistantUIButtonTypeEnum
import com.tornetec.android.totoro.ai_assistant.model.ButtonUiData
import com.tornetec.android.totoro.ai_assistant.model.FeedbackOptionUiData
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback
import com.tornetec.android.totoro.ai_assistant.viewmodel.AiAssistantViewModel
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.deeplink.DeepLinkActivity
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AiAssistantActivity : TotoroActivity(), AiAssistantCallback {

    private val viewModel: AiAssistantViewModel by viewModel()

    /**
     * Kept so the expiry loop is launched only once per activity instance, although onPostResume
     * runs on every resume.
     */
    private var expiryCheckJob: Job? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, AiAssistantActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            showContent(viewModel, this)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // repeatOnLifecycle cancels its block when the activity drops below STARTED and runs it
        // again on the next start, so the expiry check runs each time the screen returns to the
        // foreground.
        if (expiryCheckJob == null) expiryCheckJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.checkExpiryAndReinitializeChat()
            }
        }
    }

    override fun onQuickReply(reference: String) {
        viewModel.trackReferenceShown(reference)
    }

    override fun onLinkOpened(url: String) {
        // A null or empty url is ignored, so nothing is parsed or opened.
        if (url.isNotNullOrEmpty()) {
            openCustomTab(Uri.parse(url))
        }
    }

    override fun onClose() {
        viewModel.trackAssistantView()
    }

    override fun logError(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    override fun onRetry() {
        // Retrying closes the assistant instead of reloading it in place.
        finish()
    }

    override fun sendViewBannerEvent(eventName: String?, eventValue: String?) {
        viewModel.trackAssistantEvent(eventName, eventValue)
    }

    override fun onBack() {
        // The conversation is reset before the "cta" selection is tracked.
        viewModel.resetConversation()
        viewModel.trackOptionSelected("cta")
    }

    override fun onFeedbackSelected(feedbackOption: FeedbackOptionUiData, reference: String) {
        // Feedback is marked and sent only when both the option's payload and the message
        // reference are non-empty; otherwise the tap is ignored.
        if (feedbackOption.payload.isNotNullOrEmpty() && reference.isNotEmpty()) {
            viewModel.markFeedbackSelected(feedbackOption)
            viewModel.sendAssistantMessageFeedback(
                FeedbackRequest(
                    payload = feedbackOption.payload,
                    reference = reference,
                    isSelected = feedbackOption.isSelected
                )
            )
        }
    }

    override fun onButtonClicked(buttonUiData: ButtonUiData, position: Int) {
        // Tracking runs before the type dispatch, so clicks with a null type, or clicks whose
        // action later fails, are still tracked.
        viewModel.trackMessageView(buttonUiData.gtmId, position)
        try {
            when (buttonUiData.type) {
                AiAssistantUIButtonTypeEnum.EXTERNAL_LINK -> {
                    // A non-empty url takes priority and opens in a custom tab. The payload is
                    // used as a raw view URI only when the url is empty. If both are empty,
                    // nothing opens.
                    if (buttonUiData.url.isNotNullOrEmpty()) {
                        openCustomTab(Uri.parse(buttonUiData.url))
                    } else if (buttonUiData.payload.isNotNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(buttonUiData.payload)
                        }
                        // If no installed app handles the URI, startActivity throws, and the catch
                        // below records the error.
                        startActivity(intent)
                    }
                }

                AiAssistantUIButtonTypeEnum.INTERNAL_LINK_DEEPLINK -> {
                    // Only the text after the first slash goes into the deep-link format, so
                    // "trips/upcoming" gives "upcoming". A value with no slash is used whole, so
                    // "upcoming" also gives "upcoming".
                    buttonUiData.url?.let { deepLink ->
                        val uri = Uri.parse(
                            getString(
                                R.string.trinity_deeplink_url,
                                getString(R.string.airship_link_scheme),
                                deepLink.substringAfter("/")
                            )
                        )
                        startActivity(DeepLinkActivity.createIntent(this, uri))
                    }
                }

                AiAssistantUIButtonTypeEnum.INTERNAL_LINK_COLLECT_COUNTRY -> {
                    // A null title or payload is sent as an empty string, so the request is always
                    // built.
                    viewModel.buildUserConversationRequest(buttonRequest = ButtonRequest(buttonUiData.title ?: "", buttonUiData.payload ?: ""))
                }

                AiAssistantUIButtonTypeEnum.PHONE_NUMBER -> {
                    // The payload is parsed as given, with no scheme added, before it is handed to
                    // the dialer.
                    buttonUiData.payload?.let { phoneNumber ->
                        val intent = Intent(Intent.ACTION_DIAL).apply {
                            data = Uri.parse(phoneNumber)
                        }
                        startActivity(intent)
                    }
                }
                // A button with no type does nothing beyond the tracking above.
                null -> {
                }
            }
        } catch (e: Exception) {
            // The exception is logged as non-fatal, and the activity stays open.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
