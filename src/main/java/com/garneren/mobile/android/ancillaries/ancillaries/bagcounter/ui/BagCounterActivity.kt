/*
 * Hosts the bag counter Compose screen for an AncillariesInput passed in the launching intent
 * under "EXTRA_INPUT". The input is read lazily and handed to BagCounterViewModel as its Koin
 * parameter, so the first use of viewModel also reads the intent. onCreate starts observing the
 * view model's output before setting the content, and the screen's validate action is routed back
 * into the view model.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui.composables.BagCounterScreen
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Activity of the BagCounter process.
 */
class BagCounterActivity : AncillaryActivity() {

    companion object {

        fun createIntent(context: Context, input: AncillariesInput): Intent {
            return Intent(context, BagCounterActivity::class.java).apply {
                // The key must match the one used in readInput, or the input comes back null.
                putExtra("EXTRA_INPUT", input)
            }
        }
    }

    private val input: AncillariesInput? by lazy { readInput() }

    private val viewModel: BagCounterViewModel by viewModel {
        createParameters()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observe(this, viewModel.output) { output ->
            handleOutput(output!!)
        }

        setContent {
            appContent()
        }
    }

    private fun readInput(): AncillariesInput? {
        return intent?.run {
            // From Android 13 the typed overload is used; older versions read an untyped
            // Parcelable and a safe cast turns a wrong type into null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getParcelableExtra("EXTRA_INPUT", AncillariesInput::class.java)
            else
                getParcelableExtra<Parcelable>("EXTRA_INPUT") as? AncillariesInput
        }
    }

    private fun createParameters(): ParametersHolder {
        // A null input is passed through unchanged.
        return parametersOf(
            input
        )
    }

    @Composable
    private fun appContent() {
        AppTheme(
            darkTheme = false,
            content = { bagCounterContent() }
        )
    }

    @Composable
    private fun bagCounterContent() {
        BagCounterScreen(
            viewModel = viewModel,
            onBackPressed = {
                onBackPressedDispatcher.onBackPressed()
            },
            onValidate = {
                onClose()
            }
        )
    }

    private fun onClose() {
        // The view model receives this activity as the Context for validation.
        viewModel.validate(this)
    }

}
