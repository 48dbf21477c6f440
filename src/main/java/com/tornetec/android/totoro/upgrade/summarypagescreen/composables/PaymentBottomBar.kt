/*
 * Draws the bottom bar of the upgrade summary screen. A full-width divider sits on top, followed
 * by a padded block with two parts: a row that has the payment title, an optional details link and
 * the price and miles display, and then a continue-payment button. The composable holds no state
 * of its own. The caller decides whether the details link is shown, supplies both prices and
 * receives both clicks through the two callbacks, so it redraws whenever those inputs change.
 */
package com.tornetec.android.totoro.upgrade.summarypagescreen.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import androidx.compose.foundation.clickable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutDisplayPriceAndMilesComposable
import com.tornetec.android.totoro.checkout.models.CheckoutPrice

@Composable
fun PaymentBottomBar(
    showDetails: Boolean,
    firstPrice: CheckoutPrice?,
    secondPrice: CheckoutPrice?,
    automationPrefix: String,
    onPriceDetailsClicked: () -> Unit,
    onButtonClicked: () -> Unit,
) {
    // The background sits on the outer column so that the divider and the padded content share one
    // surface colour across the full width of the bar.
    Column(
        Modifier
            .background(TrinityTheme.aeroColors.surface.base)
    ) {
        AppDivider(
            modifier = Modifier
                .fillMaxWidth(),
            color = TrinityTheme.aeroColors.border.primary
        )

        // The vertical padding is uneven: 12 on top, under the divider, and 32 at the bottom,
        // which leaves more room below the button than above the title.
        Column(
            Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .padding(
                    bottom = AeroPaddings.padding32,
                    top = AeroPaddings.padding12
                )
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this text column all the width the price display leaves over,
                // which pushes the prices to the right end of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {

                    // Each automation tag is the prefix joined directly to a suffix with no
                    // separator added, so a prefix of "upgrade_" gives "upgrade_total_price".
                    AppText(
                        modifier = Modifier.automationTag("${automationPrefix}total_price"),
                        text = stringResource(R.string.checkout_cc_payment_title),
                        textType = AeroTextType.Body.SM.Bold
                    )

                    // The link is composed only when showDetails is true; otherwise the column
                    // holds just the title.
                    if (showDetails) {
                        AppText(
                            modifier = Modifier
                                .clickable(
                                    onClick = { onPriceDetailsClicked() },
                                )
                                .automationTag("${automationPrefix}show_details"),
                            text = stringResource(R.string.checkout_footer_expand_state_label),
                            textType = AeroTextType.Body.SM.Regular,
                            color = TrinityTheme.aeroColors.text.link
                        )
                    }
                }


                // firstPrice goes in as the cash price and secondPrice as the miles price. Either
                // may be null and is passed on as it is.
                CheckoutDisplayPriceAndMilesComposable(
                    automationTagPrefix = automationPrefix,
                    cashPrice = firstPrice,
                    milesPrice = secondPrice,
                )
            }

            // onButtonClicked is handed over as the click handler itself rather than wrapped in a
            // lambda, and its top padding separates the button from the price row.
            AppButton(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding12)
                    .automationTag("${automationPrefix}payment_button"),
                onClick = onButtonClicked,
                text = stringResource(R.string.bf_ppcu_continue_payment_button)
            )
        }
    }
}
