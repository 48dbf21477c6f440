/*
 * Hosts a Compose screen driven by a view model that Koin builds from the AncillariesInput carried
 * in the launching intent. The extra is read lazily from the intent and passed as the view model's
 * only parameter. Link taps open a string resource in a Custom Tab, and back taps finish the
 * activity. View model output events go to handleOutput.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.composables.EnvironmentScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivityOld
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EnvironmentActivity : AncillaryActivityOld() {

    companion object {
        private const val EXTRA_INPUT = "EXTRA_INPUT"

        /**
         * Callers should start the activity through this, so the input is stored under the key
         * that input reads back.
         */
        fun createIntent(context: Context, ancillariesInput: AncillariesInput) =
            Intent(context, EnvironmentActivity::class.java).apply {
                putExtra(EXTRA_INPUT, ancillariesInput)
            }
    }

    /**
     * Read on first access. API 33 and later use the typed getter; older versions cast with as?,
     * so a missing or wrongly typed extra gives null.
     */
    private val input: AncillariesInput? by lazy {
        intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_INPUT, AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(EXTRA_INPUT) as? AncillariesInput
            }
        }
    }

    /**
     * The input, which may be null, is the only Koin parameter.
     */
    private val viewModel: EnvironmentViewModel by viewModel {
        parametersOf(
            input,
        )
    }

    private fun openLink(link: String) {
        // Any exception while building or launching the tab is caught and ignored, so the user
        // stays on this screen.
        try {
            link.isNotNullOrEmpty()
            CustomTabsIntent.Builder()
                .build()
                .run {
                    launchUrl(
                        this@EnvironmentActivity,
                        Uri.parse(link)
                    )
                }
        } catch (_: Exception) {
        }
    }

    /**
     * Each emitted output must be non-null, because the observer unwraps it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This is resolved inside composition because stringResource is composable; the click
            // lambda then captures it.
            val link = stringResource(R.string.e1)
            AppTheme(false) {
                EnvironmentScreen(
                    viewModel = viewModel,
                    onClickLink = {
                        openLink(link = link)
                    },
                    onClickBack = ::finish
                )
            }
        }

        // Handle all output event coming from viewModel
        observe(viewModel.output) { output ->
            handleOutput(
                ancillariesOutput = output!!
            )
        }
    }
}
