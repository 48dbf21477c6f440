package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.composables.ConciergerieScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * ConciergerieActivity
 *
 * Host activity for the Conciergerie (concierge) flow.
 * - Hosts `ConciergerieScreen` composable inside the theme.
 * - Reads `AncillariesInput` from the launching Intent and passes it to the ViewModel
 *   (using lazy reading + deprecation-safe getParcelableExtra usage).
 * - Forwards the ViewModel's outputs to the activity via `handleOutput`.
 * - Handles system back via `onBackPressedDispatcher` callback and delegates exit handling
 *   to the ViewModel (`exitAncillary`).
 *
 * Typical usage:
 *   startActivity(ConciergerieActivity.createIntent(context, ancillariesInput))
 *
 */
class ConciergerieActivity : AncillaryActivity() {

    /**
     * ConciergerieViewModel
     *
     * injected with an optional `AncillariesInput` read from the incoming Intent.
     */
    private val viewModel: ConciergerieViewModel by viewModel {
        parametersOf(input)
    }

    /**
     * Evaluated once, on first access by the ViewModel factory. It is null when the Intent lacks
     * the extra or holds another type.
     */
    private val input: AncillariesInput? by lazy {
        intent?.let {
            // API 33 adds the typed overload; older versions fall back to the deprecated one with
            // a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("EXTRA_INPUT", AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra("EXTRA_INPUT") as? AncillariesInput
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this activity's lifecycle; while enabled it replaces default back handling, so
        // exit goes through the ViewModel.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.exitAncillary(this@ConciergerieActivity, true)
        }

        // Forward the ViewModel's outputs to the activity
        observe(viewModel.output) { output ->
            handleOutput(output!!)
        }

        setContent {
            AppTheme {
                // Routing the on-screen back through the dispatcher makes it hit the same exit
                // callback as system back.
                ConciergerieScreen(
                    viewModel = viewModel,
                    onBackPressed = onBackPressedDispatcher::onBackPressed
                )
            }
        }
    }

    companion object {

        /**
         * Navigation helper to create an Intent to open the Conciergerie flow.
         */
        fun createIntent(context: Context, input: AncillariesInput): Intent =
            Intent(context, ConciergerieActivity::class.java).apply {
                // This key must match the one read in `input`, or the ViewModel receives null.
                putExtra("EXTRA_INPUT", input)
            }
    }
}
