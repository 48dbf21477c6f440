/*
 * Hosts the wifi purchase flow. It reads an AncillariesInput from its launch intent, hands it to a
 * Koin-provided WifiPurchaseViewModel and renders WifiPurchaseScreen inside AppTheme. Each value
 * the view model's output emits is passed to the inherited handleOutput, and the screen's back
 * callback finishes the activity.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables.WifiPurchaseScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity that handle wifi purchase flow
 *
 * @constructor Create empty Wifi purchase activity
 */
class WifiPurchaseActivity : AncillaryActivity() {

    /**
     * Resolved lazily on first access, which happens when the view model is built. It is null when
     * there is no intent, or when the extra is missing or is not an AncillariesInput.
     */
    private val input: AncillariesInput? by lazy {
        intent?.let { safeIntent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // API 33 and later use the typed lookup. Older versions fall back to the
                // deprecated untyped call with a safe cast.
                safeIntent.getParcelableExtra("EXTRA_INPUT", AncillariesInput::class.java)
            else
                @Suppress("DEPRECATION")
                (safeIntent.getParcelableExtra<Parcelable>("EXTRA_INPUT") as? AncillariesInput)
        }
    }

    private val viewModel: WifiPurchaseViewModel by viewModel {
        parametersOf(input)
    }

    companion object {

        /**
         * Creates the Intent to open [WifiPurchaseActivity]
         *
         * @param context [Context]
         * @param ancillariesInput [AncillariesInput]
         * @return an [Intent] to open [WifiPurchaseActivity]
         */
        fun createIntent(context: Context, ancillariesInput: AncillariesInput): Intent {
            return Intent(context, WifiPurchaseActivity::class.java).apply {
                // This key must match the one read by input.
                putExtra("EXTRA_INPUT", ancillariesInput)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        observe(viewModel.output) { output -> handleOutput(output!!) }
        setContent {
            AppTheme {
                WifiPurchaseScreen(viewModel = viewModel, onBackPressed = ::finish)
            }
        }
    }
}
