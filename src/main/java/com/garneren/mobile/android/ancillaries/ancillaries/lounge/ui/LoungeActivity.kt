/*
 * Hosts the lounge ancillary screen by reading an AncillariesInput parcel from the launching
 * intent, passing it to a Koin-built LoungeViewModel and rendering LoungeScreen inside AppTheme.
 * The system back gesture and the screen's own back action both reach handleBackPress, which asks
 * the view model to force-exit the ancillary. Values from the view model's output stream are
 * passed on to handleOutput.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.composables.LoungeScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class LoungeActivity : AncillaryActivity() {
    /**
     * The view model is created on first access, and that access triggers the lazy input parse, so
     * the intent must already be set; a missing extra is passed to the view model as null.
     */
    private val viewModel: LoungeViewModel by viewModel {
        createParametersHolder()
    }

    private val input: AncillariesInput? by lazy {
        parseInput()
    }

    private fun parseInput(): AncillariesInput? {
        return intent?.let {
            // API 33 and later use the typed overload; older releases use the deprecated untyped
            // call with a safe cast, so an extra of another type gives null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("EXTRA_INPUT", AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("EXTRA_INPUT") as? AncillariesInput
            }
        }
    }

    private fun handleBackPress(callback: OnBackPressedCallback) { viewModel.exitAncillary(this, forceExit = true) }
    private fun createParametersHolder(): ParametersHolder = parametersOf(input)

    companion object {
        @Suppress("unused")
        fun createIntent(context: Context, input: AncillariesInput): Intent {
            return Intent(context, LoungeActivity::class.java).apply {
                // This key must match the one read in parseInput.
                putExtra("EXTRA_INPUT", input)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Binding the callback to this activity's lifecycle removes it when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = this::handleBackPress)

        // The !! throws if the output stream ever emits null.
        observe(viewModel.output) { output -> handleOutput(output!!) }

        setContent { setThemedContent() }
    }

    @Composable
    private fun setThemedContent() {
        AppTheme {
            LoungeContent()
        }
    }

    @Composable
    private fun LoungeContent() {
        // Sending the screen's back action through the dispatcher makes it run the same
        // handleBackPress path as the system back gesture.
        LoungeScreen(viewModel = viewModel, onBackPressed = onBackPressedDispatcher::onBackPressed)
    }
}
