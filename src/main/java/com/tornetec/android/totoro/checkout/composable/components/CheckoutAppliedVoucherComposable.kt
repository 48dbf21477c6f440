/*
 * Renders a selectable checkout voucher card showing the voucher number, an optional formatted
 * amount, an optional expiry date and a checkbox that mirrors the selection. Selection lives in
 * local state seeded from isSelected. Tapping the row flips that state, recolours the card and
 * row, and calls onSelected or onDeselected according to the new value. The date formatter is
 * injected through Koin, and each tagged child gets an automation tag built from the caller's
 * prefix.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.helper.formatPriceAmount
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import org.koin.compose.koinInject

/**
 * isSelected acts only as the starting value. A later change to it alone does not reach the card,
 * because the state is keyed on voucherDetails. Both callbacks default to doing nothing.
 */
@Composable
fun CheckoutAppliedVoucherComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isSelected: Boolean,
    voucherDetails: CheckoutVoucherDetails,
    onSelected: () -> Unit = {},
    onDeselected: () -> Unit = {}
) {
    // remember compares its key with equals. Passing details that are not equal resets the
    // selection to the current isSelected. Otherwise the local toggle survives recomposition.
    val selectedState = remember(voucherDetails) { mutableStateOf(isSelected) }
    val dateFormatter: AppDateFormatter = koinInject()

    val wrapper = modifier
        .fillMaxWidth()
        .automationTag("${automationTagPrefix}_wrapper")

    AppCard(
        modifier = wrapper,
        elevationDp = AeroElevations.elevation2,
        shape = RoundedCornerShape(AeroRadius.radius4),
        backgroundColor = if (selectedState.value) {
            // The card colour follows the local state, not the isSelected parameter, so it changes
            // immediately on tap.
            TrinityTheme.aeroColors.surface.primary
        } else {
            TrinityTheme.aeroColors.surface.secondary
        }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableDebounce {
                    // The flip runs before the branch, so the callback reports the new state. For
                    // example, tapping an unselected card sets the value to true and calls
                    // onSelected.
                    selectedState.value = !selectedState.value

                    if (selectedState.value) {
                        onSelected()
                    } else {
                        onDeselected()
                    }
                }
                .background(
                    if (selectedState.value) {
                        // The background is applied before padding, so the selected colour also
                        // fills the padded area of the row.
                        TrinityTheme.aeroColors.background.selected
                    } else {
                        TrinityTheme.aeroColors.background.primary
                    }
                )
                .padding(
                    horizontal = AeroPaddings.padding12,
                    vertical = AeroPaddings.padding8
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIconSquare(
                resId = R.drawable.icon_voucher,
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_icon")
            )

            Column(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding8)
                    .weight(weight = 1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}_discount_code_label"),
                    type = AeroTextType.Body.SM.Medium,
                    text = stringResource(
                        id = R.string.bf_checkout_voucher_label,
                        voucherDetails.number.orEmpty()
                    ),
                )

                // The amount line appears only when value is non-null. A null currency code is
                // passed on as an empty string.
                voucherDetails.value?.let { price ->
                    AppText(
                        modifier = Modifier
                            .automationTag(
                                "${automationTagPrefix}_amount_label"
                            ),
                        type = AeroTextType.Label.MD.Regular,
                        text = formatPriceAmount(price.amount, price.currencyCode.orEmpty()),
                    )
                }

                // The expiry line is skipped both when expiryDate is null and when parsing gives
                // null, so an unparseable date shows nothing instead of raw text.
                voucherDetails
                    .expiryDate
                    ?.parseLocalDate()
                    ?.let { expiryDate ->
                        val formattedDate =
                            dateFormatter.formatLocalDate(
                                expiryDate,
                                AppDateFormatType.ExpiryDate
                            )

                        AppText(
                            modifier = Modifier
                                .automationTag(
                                    "${automationTagPrefix}_expiry_date_label"
                                ),
                            type = AeroTextType.Label.MD.Regular,
                            text = stringResource(
                                id = R.string.checkout_expiry_date_label,
                                formattedDate
                            ),
                        )
                    }
            }

            // No change callback is passed here, so the checkbox only displays selectedState.
            // Toggling is handled by the row's click handler.
            AppCheckBox(
                modifier = Modifier
                    .size(AeroDimensions.dimension24)
                    .automationTag("${automationTagPrefix}_checkbox"),
                checked = selectedState.value
            )
        }
    }
}
