package com.garneren.mobile.android.profileui.accessibilityservices.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityServicesInitData
import com.garneren.mobile.android.profileui.accessibilityservices.ui.composables.AccessibilityServicesNavHost
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

/**
 * An Activity hosting the Accessibility Services add-on flow.
 *
 * This activity is designed to be launched for a result.
 * - On success, it returns [RESULT_OK] with an Intent containing the list of
 *   added services in [EXTRA_ADDED_ACCESSIBILITY_SERVICES].
 * - If canceled, it returns [RESULT_CANCELED].
 *
 * It uses Jetpack Compose to display the flow through [AccessibilityServicesNavHost].
 */
class AccessibilityServicesActivity : AppCompatActivity() {

    /**
     * Lazy because intent is not yet set while the activity is constructed; the first read happens
     * inside setContent.
     */
    private val orderId: String? by lazy { intent?.getStringExtra(EXTRA_ORDER_ID) }
    private val conversationStateId: String? by lazy { intent?.getStringExtra(EXTRA_CONVERSATION_STATE_ID) }
    /**
     * A missing extra gives an empty list.
     */
    private val existingSsrCodes: List<String> by lazy { intent?.getStringArrayListExtra(EXTRA_EXISTING_SSRS_CODES) ?: emptyList() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // exitScreen finishes without setResult, so the caller gets RESULT_CANCELED.
                AccessibilityServicesNavHost(
                    initData = AccessibilityServicesInitData(
                        isEntryPointFromBooking = isEntryPointFromBooking,
                        orderId = orderId,
                        conversationStateId = conversationStateId,
                        existingSSRs = existingSsrCodes
                    ),
                    exitScreen = ::finish,
                    openLink = ::openLink,
                    onCategoriesChanged = {
                        val resultIntent = Intent()
                        // ArrayList copy because the extra API only accepts ArrayList.
                        resultIntent.putParcelableArrayListExtra(EXTRA_ADDED_ACCESSIBILITY_SERVICES, ArrayList(it))
                        // The result must be set before finish() for the caller to receive it.
                        setResult(RESULT_OK, resultIntent)
                        finish()
                    }
                )
            }
        }
    }

    private fun openLink(url: String) {
        // Any failure, e.g. no app handling ACTION_VIEW for the URL, is swallowed and the user
        // stays on the current screen.
        try {
            val urlIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(urlIntent)
        } catch (e: Exception) {
            // Ignored when the link cannot be opened.
        }
    }

    /**
     * A boolean indicating whether this activity flow is an entry point from the booking flow.
     */
    private val isEntryPointFromBooking by lazy {
        // Defaults to false when the extra is absent.
        intent?.getBooleanExtra(EXTRA_IS_ENTRY_POINT_FROM_BOOKING, false) ?: false
    }

    companion object {
        /**
         * Private, so only createIntent sets it; the other keys are public for callers reading
         * extras or the result.
         */
        private const val EXTRA_IS_ENTRY_POINT_FROM_BOOKING = "isEntryPointFromBooking"
        const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        const val EXTRA_CONVERSATION_STATE_ID = "EXTRA_CONVERSATION_STATE_ID"
        const val EXTRA_EXISTING_SSRS_CODES = "EXTRA_EXISTING_SSRS_CODES"
        const val EXTRA_ADDED_ACCESSIBILITY_SERVICES = "EXTRA_ADDED_ACCESSIBILITY_SERVICES"

        /**
         * Creates an Intent to launch the AccessibilityServicesActivity.
         *
         * @param context The context to create the intent from.
         * @param isEntryPointFromBooking Flag indicating whether this add-on flow is being launched
         * as part of an existing booking flow (true) or as a standalone service (false).
         * @param existingSSRs List of already added ssr codes
         * @return The configured Intent.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            isEntryPointFromBooking: Boolean = false,
            existingSSRs: List<String> = emptyList(),
            orderId: String? = null,
            conversationStateId: String? = null
        ): Intent {
            return Intent(context, AccessibilityServicesActivity::class.java).apply {
                putExtra(EXTRA_IS_ENTRY_POINT_FROM_BOOKING, isEntryPointFromBooking)
                // Null IDs are stored as null extras and read back as null.
                putExtra(EXTRA_ORDER_ID, orderId)
                putExtra(EXTRA_CONVERSATION_STATE_ID, conversationStateId)
                // Copied into an ArrayList since putStringArrayListExtra requires one.
                putStringArrayListExtra(EXTRA_EXISTING_SSRS_CODES, ArrayList(existingSSRs))
            }
        }
    }
}
