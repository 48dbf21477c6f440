package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.extension.isReadyToSubmit
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * This composable displays the footer for the DCP Page
 * @param automationTagPrefix the automation tag prefix
 * @param isLoading indicate if the data is loading or not
 * @param price the price details for the footer section
 * @param orderDetailsUiState the ui state of order
 * @param paymentMethodsState the ui state for DCP SDK
 * @param onFeesInformationClick handle the click on the information icon
 * @param modifier the modifier for UI
 * @param onContinuePayment handle the continue payment
 */
@Composable
fun DCPFooter(
    modifier: Modifier? = null,
    automationTagPrefix: String,
    isLoading: Boolean,
    price: CheckoutPrice? = null,
    orderDetailsUiState: CheckoutOrderDetailsUiState,
    paymentMethodsState: DCPPaymentMethodsState? = null,
    onFeesInformationClick: () -> Unit,
    onContinuePayment: () -> Unit
) {
    // A null modifier falls back to the bare Modifier; the Dynatrace name attributes interactions
    // to this footer.
    val scopedModifier = (modifier ?: Modifier).then(DTFunctionNameModifier("DCPFooterComposable"))
    // Rebuilt whenever paymentMethodsState changes by equality; derivedStateOf then re-evaluates
    // only when snapshot state read inside isReadyToSubmit changes. The call has no safe-call, so
    // isReadyToSubmit takes a nullable receiver and itself decides the null case, which is also
    // the default.
    val isContinuePaymentEnabled = remember(paymentMethodsState) {
        derivedStateOf { paymentMethodsState.isReadyToSubmit() }
    }

    val runContinuePayment = {
        onContinuePayment()
    }

    // Tags derive from the prefix: a prefix of "dcp" gives "dcp_wrapper" here and
    // "dcp_continue_payment_button" on the button.
    Column(
        modifier = scopedModifier
            .automationTag(
                tag = "${automationTagPrefix}_wrapper",
            )
            .fillMaxWidth()
            .background(color = TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 1. price summary
        DCPFooterPriceSummaryComposable(
            modifier = Modifier.shimmer(visible = isLoading),
            automationTagPrefix = automationTagPrefix,
            showCashPrice = true,
            price = price,
            orderDetailsUiState = orderDetailsUiState,
            onFeesInformationClick = onFeesInformationClick
        )

        // 2. checkout cta button
        Spacer(
            modifier = Modifier.then(DTFunctionNameModifier("DCPFooterComposable"))
                .height(height = AeroDimensions.dimension12)
        )
        // Reading .value here makes the footer recompose whenever readiness flips, enabling or
        // disabling the button.
        AppButton(
            modifier = Modifier.then(DTFunctionNameModifier("DCPFooterComposable"))
                .automationTag(
                    tag = "${automationTagPrefix}_continue_payment_button"
                ),
            text = stringResource(id = R.string.checkout_dcp_confirmation_button),
            enabled = isContinuePaymentEnabled.value,
            onClick = runContinuePayment
        )
    }
}
