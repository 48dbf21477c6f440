/*
 * Shows a saved card's label and card number side by side in one vertically centred row. Nothing
 * at all is drawn when getCreditCardNumber returns null.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

@Composable
fun DCPSavedCardNumberInfoComposable(
    modifier: Modifier = Modifier,
    savedPaymentMethod: PaymentMethodData
) {
    var composableModifier = modifier
    val posteriorNumber = savedPaymentMethod.getCreditCardNumber()
    // The label sits inside this block, so it is hidden along with the number rather than shown
    // alone.
    posteriorNumber?.let {
        Row(
            modifier = composableModifier,
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                modifier = Modifier.automationTag("dcp_checkout_page_saved_card_label"),
                text = savedPaymentMethod.label ?: ""
            )
            AppText(
                modifier = Modifier.automationTag("dcp_checkout_page_saved_card_number"),
                text = posteriorNumber
            )
        }
    }
}
