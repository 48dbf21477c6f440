/*
 * Shows a scrollable terms screen for the Amex bag benefit, with a bottom bar whose accept button
 * asks the view model to activate the benefit and whose cancel button goes back. The screen learns
 * the outcome only through two view model flows: a success emission pops the back stack, and an
 * error emission is stored in local state that drives a retry dialog. Retrying clears that state
 * and calls activateAmexBag() again, so the dialog closes and reopens only if a new error arrives.
 * One scroll state is shared by the app bar and the content column.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import kotlinx.coroutines.launch

/**
 * Terms and conditions screen for Amex baggage benefit activation.
 *
 * This screen displays the terms and conditions for the baggage benefit
 * associated with the American Express card. Users can accept or decline the terms.
 *
 * Features:
 * - Scrollable terms and conditions content
 * - Accept button that activates the Amex bag benefit
 * - Cancel button that navigates back without activation
 * - Automatic navigation back on successful activation via [BagPurchaseViewModel.amexActivated]
 * - Error dialog handling with retry option
 *
 * @param viewModel The [BagPurchaseViewModel] handling screen events and navigation.
 * @param navController A [NavController] used to navigate to the previous screen.
 * @param acceptText Optional custom text for the accept button.
 */
@Composable
internal fun AmexBagTermsAndConditionsScreen(
    viewModel: BagPurchaseViewModel,
    navController: NavController,
    acceptText: String?
) {
    // The same state is given to the app bar and to the column's verticalScroll, so the bar sees
    // the content's scroll position.
    val scrollState = rememberScrollState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Navigate back on successful Amex bag activation
    val amexActivated = viewModel.amexActivated
    // Keyed on Unit, the effect starts its collector once when the screen enters composition. The
    // collector runs in the lifecycle owner's scope, and flowWithLifecycle keeps it collecting
    // only while the lifecycle is at least STARTED.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            amexActivated
                .flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
                .collect {
                    // The emitted value is ignored, so every emission on amexActivated counts as a
                    // success and leaves the screen.
                    navController.popBackStack()
                }
        }
    }

    // Show error dialog on activation failure
    var errorState by remember { mutableStateOf<AncillariesErrors?>(null) }
    val amexErrors = viewModel.amexErrors
    // Each error from the view model replaces errorState; any non-null value makes the error
    // dialog below visible.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            amexErrors.flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = Lifecycle.State.STARTED)
                .collect {
                    errorState = it
                }
        }
    }

    // The lambda given to ComposeAnalytics.userLandsOnScreen calls onBaggageHelpClicked() on the
    // view model; ComposeAnalytics decides when it runs.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.onBaggageHelpClicked()
    }

    // The top bar's back arrow and the bottom bar's cancel both pop the back stack without
    // activating. Accept only calls activateAmexBag(); the screen reacts to the result through the
    // two collectors above.
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.amex_bag_benefit_terms_title),
                onNavigationClick = { navController.popBackStack() },
                scrollState = scrollState
            )
        },
        bottomBar = {
            BottomBar(
                acceptText = acceptText,
                onAcceptClicked = { viewModel.activateAmexBag() },
                onCancelClicked = { navController.popBackStack() }
            )
        }
    ) {
        // Scrollable subtitle followed by the three terms and conditions paragraphs
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The subtitle uses a headline style and the three paragraphs use AppText's default
            // type; each element has its own automation tag.
            AppText(
                modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_subtitle"),
                type = AeroTextType.Headline.MD,
                text = stringResource(id = R.string.amex_bag_benefit_terms_subtitle),
            )
            AppText(
                modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_paragraph_1"),
                text = stringResource(id = R.string.amex_bag_benefit_terms_paragraph_1),
            )
            AppText(
                modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_paragraph_2"),
                text = stringResource(id = R.string.amex_bag_benefit_terms_paragraph_2),
            )
            AppText(
                modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_paragraph_3"),
                text = stringResource(id = R.string.amex_bag_benefit_terms_paragraph_3),
            )
        }
    }

    // The shared ancillaries dialogs, driven by the same view model, are composed next to this
    // screen's own error dialog.
    AncillariesDialogs(viewModel)

    // Visibility depends only on whether errorState is null; the dialog text is fixed and does not
    // vary with the error received. Example: a failed activation sets errorState and the dialog
    // opens. Retry sets it back to null, which hides the dialog, and then calls activateAmexBag()
    // again. A second failure sets errorState again and reopens the dialog. Dismissing instead
    // clears errorState and pops the back stack.
    showDialog(
        title = stringResource(id = R.string.amex_bag_benefit_error_title),
        text = stringResource(id = R.string.amex_bag_benefit_error_message),
        isShown = errorState != null,
        buttonText = stringResource(id = R.string.amex_bag_benefit_terms_cancel),
        type = DismissItemType.TEXT,
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(id = R.string.amex_bag_benefit_error_retry),
                buttonStyle = AppButtonStyle.ALTERNATIVE,
                onClick = {
                    errorState = null
                    viewModel.activateAmexBag()
                }
            )
        ),
        onDismiss = {
            errorState = null
            navController.popBackStack()
        }
    )
}

/**
 * Bottom bar with Accept and Cancel buttons.
 *
 * "Accept" triggers the Amex bag benefit activation,
 * "Cancel" returns the user to the previous screen.
 */
@Composable
private fun BottomBar(
    acceptText: String?,
    onAcceptClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    // The two buttons are stacked in a card, with extra bottom padding under the cancel button.
    AppCard {
        Column(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(
                    top = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding24
                ),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null acceptText falls back to the default accept string resource; any non-null
            // value is shown as given.
            AppButton(
                modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_accept_button"),
                text = acceptText ?: stringResource(id = R.string.amex_bag_benefit_terms_accept),
                onClick = onAcceptClicked
            )
            // Cancel uses the same string resource as the error dialog's dismiss button, so both
            // show the same label.
            AppButton(
                modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_cancel_button"),
                style = AppButtonStyle.SECONDARY,
                text = stringResource(id = R.string.amex_bag_benefit_terms_cancel),
                onClick = onCancelClicked
            )
        }
    }
}
