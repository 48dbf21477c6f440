/*
 * Renders the Amex bag benefit terms screen, where accepting asks the view model to activate the
 * benefit and declining returns to the previous destination. The outcome of activation arrives
 * through two view model flows that are collected while the lifecycle owner is at least STARTED.
 * An emission on the activated flow navigates up. An emission on the error flow is kept in local
 * state and opens a retry dialog. The app bar and the scrolling text column share one scroll
 * state, and the bottom bar holds the accept and decline buttons.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables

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
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ui.base.R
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
 * Accept calls activateAmexBag and nothing else. This screen leaves on success only when the
 * activated flow emits. On failure it waits for the error flow. A null acceptButtonText makes the
 * bottom bar use the default accept label.
 */
@Composable
internal fun AmexBagTermsAndConditionsScreen(
    viewModel: BagPurchaseViewModel,
    navController: NavController,
    acceptButtonText: String?
) {
    // The same state is given to the app bar and to verticalScroll on the content, so the app bar
    // can follow how far the terms are scrolled.
    val scrollState = rememberScrollState()

    // Flows are collected in the lifecycle scope while the owner is at least STARTED
    val amexActivatedFlow = viewModel.amexActivatedFlow
    val lifecycleOwner = LocalLifecycleOwner.current
    // The Unit key starts each collector once when the screen enters composition. The collector is
    // launched in the owner's lifecycleScope, and flowWithLifecycle pauses collection below
    // STARTED and resumes it on return.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            amexActivatedFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    // The emitted value is ignored. Any emission counts as a successful activation
                    // and pops this screen.
                    navController.navigateUp()
                }
        }
    }

    // Non-null means the error dialog is visible. The stored value only drives visibility and
    // never feeds into the dialog's text, which comes from fixed resources.
    var amexErrorDialog by remember { mutableStateOf<AncillariesErrors?>(null) }
    val errorFlow = viewModel.errorFlow
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            // Every emission replaces the stored error, so a new failure reopens the dialog after
            // the user has closed a previous one.
            errorFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { errors ->
                    amexErrorDialog = errors
                }
        }
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_title),
                onNavigationClick = { navController.navigateUp() },
                scrollState = scrollState
            )
        },
        bottomBar = {
            BottomBar(
                acceptText = acceptButtonText,
                onAcceptClick = { viewModel.activateAmexBag() },
                onDecline = { navController.navigateUp() }
            )
        },
    ) {
        // Padding is applied after verticalScroll, so the horizontal inset stays inside the
        // scrolling area.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
            horizontalAlignment = Alignment.Start
        ) {

            AppText(
                modifier = Modifier
                    .automationTag("AMEX_BAG_BENEFIT_T&C_subtitle"),
                text = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_subtitle),
                type = AeroTextType.Headline.MD
            )

            AppText(
                modifier = Modifier
                    .automationTag("AMEX_BAG_BENEFIT_T&C_paragraph_1"),
                text = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_paragraph_1)
            )

            AppText(
                modifier = Modifier
                    .automationTag("AMEX_BAG_BENEFIT_T&C_paragraph_2"),
                text = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_paragraph_2)
            )

            AppText(
                modifier = Modifier
                    .automationTag("AMEX_BAG_BENEFIT_T&C_paragraph_3"),
                text = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_paragraph_3)
            )
        }
    }

    // Rendered after the scaffold with the same view model, so its dialogs are composed alongside
    // this screen's own error dialog.
    AncillariesDialogs(viewModel = viewModel)

    // The accept button clears the error before retrying. If the retry fails again, the next error
    // emission sets the state back to non-null and the dialog reappears. Dismissing, which uses
    // the decline label, also clears the state and then leaves the screen.
    showDialog(
        title = stringResource(R.string.ancillaries_amex_error_dialog_title),
        text = stringResource(R.string.ancillaries_amex_error_dialog_message),
        isShown = amexErrorDialog != null,
        buttonText = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_decline_button),
        type = DismissItemType.TEXT,
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.ancillaries_amex_error_dialog_accept_button),
                buttonStyle = AppButtonStyle.ALTERNATIVE,
                onClick = {
                    amexErrorDialog = null
                    viewModel.activateAmexBag()
                }
            )
        ),
        onDismiss = {
            amexErrorDialog = null
            navController.navigateUp()
        }
    )
}

/**
 * This composable is stateless and gets all behaviour from the caller's lambdas. Accept is the
 * primary button and decline uses the SECONDARY style, placed below it.
 */
@Composable
private fun BottomBar(
    acceptText: String?,
    onAcceptClick: () -> Unit,
    onDecline: () -> Unit
) {
    AppCard(
        content = {
            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                    .padding(top = AeroPaddings.padding16, bottom = AeroPaddings.padding24),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
                horizontalAlignment = Alignment.Start
            ) {

                AppButton(
                    onClick = onAcceptClick,
                    modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_accept_button"),
                    text = acceptText ?: stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_accept_button)
                )

                AppButton(
                    onClick = onDecline,
                    modifier = Modifier.automationTag("AMEX_BAG_BENEFIT_T&C_cancel_button"),
                    text = stringResource(R.string.ancillaries_amex_benefit_terms_and_conditions_decline_button),
                    style = AppButtonStyle.SECONDARY
                )
            }
        }
    )
}
