/*
 * Shows the reforestation ancillary screen. The activity reads an `AncillariesInput` parcelable
 * from the launching intent and passes it to a Koin-provided `ReforestationViewModel`. It renders
 * `ReforestationScreen` with Compose and sends every emission of the view model's `output` to
 * `handleOutput`. A system back press and the screen's own back action both end in
 * `viewModel.exitAncillary`.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui.composables.ReforestationScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivityOld
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReforestationActivity : AncillaryActivityOld() {

    /**
     * This is read lazily on first use and is null when there is no intent, no "EXTRA_INPUT"
     * extra, or an extra of another type.
     */
    private val input: AncillariesInput? by lazy {
        intent?.let {
            // On API 33 and later the typed overload is used; on older versions an unchecked read
            // is followed by a safe cast, so a wrong type gives null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("EXTRA_INPUT", AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("EXTRA_INPUT") as? AncillariesInput
            }
        }
    }

    /**
     * The first access to `viewModel` also triggers the lazy `input` read, which supplies the Koin
     * parameter.
     */
    private val viewModel by viewModel<ReforestationViewModel> {
        parametersOf(input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen's back action calls the dispatcher, so it reaches this callback too. The
        // `true` argument is passed the same way on both back paths.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.exitAncillary(this@ReforestationActivity, true)
        }
        setContent {
            ReforestationScreen(viewModel = viewModel, onBackPressed = onBackPressedDispatcher::onBackPressed)
        }

        observe(viewModel.output, ::handleOutput)
    }

    companion object {
        /**
         * The extra key must match the one read in `input`, or the activity gets a null input.
         */
        fun newIntent(context: Context, input: AncillariesInput): Intent {
            return Intent(context, ReforestationActivity::class.java).apply {
                putExtra("EXTRA_INPUT", input)
            }
        }
    }
}
