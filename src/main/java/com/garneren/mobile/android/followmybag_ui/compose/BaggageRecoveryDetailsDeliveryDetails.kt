/*
 * Renders the delivery part of a baggage recovery detail screen, entirely from a
 * DeliverySectionUiData, with no state of its own. A when on deliveryPreference draws either an
 * address block or an airport pickup block. The address block uses the temporary or permanent
 * address plus an optional latest delivery date. The airport pickup block shows the airport name
 * followed by its uppercased code. Below that, every preference except MUST_BE_COLLECTED adds a
 * further label and, unless shouldHideEditButton is set, an edit button whose click goes out
 * through onEditClick.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.DeliveryPreferenceType
import com.garneren.mobile.android.followmybag_ui.model.DeliverySectionUiData
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Recomposes whenever uiData changes; onEditClick is the only way user input leaves this
 * composable.
 */
@Composable
fun BaggageRecoveryDetailsDeliveryDetails(
    uiData: DeliverySectionUiData,
    onEditClick: () -> Unit,
) {
    // The outer column supplies the 16 horizontal padding, so nothing inside needs its own side
    // padding.
    Column(
        modifier = Modifier.Companion.padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        horizontalAlignment = Alignment.Companion.Start,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start,
        ) {
            // Both address preferences share one branch and pick the address inside it; every
            // other value, including MUST_BE_COLLECTED, falls through to else.
            when (uiData.deliveryPreference) {
                DeliveryPreferenceType.TO_TEMP_ADDRESS, DeliveryPreferenceType.TO_PERMANENT_ADDRESS -> {
                    // For example, TO_TEMP_ADDRESS selects tempAddress and TO_PERMANENT_ADDRESS
                    // selects permanentAddress; either may be null.
                    val bagAddress = if (uiData.deliveryPreference == DeliveryPreferenceType.TO_TEMP_ADDRESS) {
                        uiData.tempAddress
                    } else {
                        uiData.permanentAddress
                    }

                    // This label is drawn before the null check below, so it still appears when
                    // the selected address is null.
                    AppText(
                        modifier = Modifier.Companion
                            .padding(bottom = AeroPaddings.padding4)
                            .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_address_label"),
                        type = AeroTextType.Label.MD.Regular,
                        text = stringResource(R.string.k0),
                        color = TrinityTheme.aeroColors.text.secondary,
                    )

                    // The address lines and the date block appear only when the selected address
                    // exists.
                    if (bagAddress != null) {
                        BagRecoveryDetailAddress(
                            address = bagAddress,
                            automationTagPrefix = "fmb_baggage_recovery_detail_screen_delivery_section"
                        )

                        // The validity label and its value are shown as a pair, only when
                        // latestDeliveryDate is non-null; the date string is displayed exactly as
                        // supplied, with no formatting here.
                        bagAddress.latestDeliveryDate?.let { deliveryDate ->
                            AppText(
                                modifier = Modifier.Companion
                                    .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_validity")
                                    .padding(top = AeroPaddings.padding8),
                                type = AeroTextType.Label.MD.Regular,
                                text = stringResource(R.string.o0),
                                color = TrinityTheme.aeroColors.text.secondary,
                            )

                            AppText(
                                modifier = Modifier.Companion
                                    .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_validity_date")
                                    .padding(vertical = AeroPaddings.padding4),
                                type = AeroTextType.Body.SM.Medium,
                                text = deliveryDate,
                            )
                        }
                    }
                }

                // Any other (or missing) preference shows the airport pickup station
                else -> {
                    // When airportData is null this branch draws nothing, not even the pickup
                    // label.
                    uiData.airportData?.let { airport ->
                        AppText(
                            modifier = Modifier.Companion
                                .padding(bottom = AeroPaddings.padding4)
                                .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_airport_pickup_label"),
                            type = AeroTextType.Label.MD.Regular,
                            text = stringResource(R.string.l0),
                            color = TrinityTheme.aeroColors.text.secondary,
                        )
                        // For a name "Central" and a code "abc", this builds "Central (ABC)";
                        // uppercase() ignores the device locale.
                        val airportDetailsText = listOf(
                            airport.name,
                            "(${airport.code.uppercase()})"
                        ).joinToString(" ")

                        AppText(
                            modifier = Modifier.Companion
                                .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_validity_date")
                                .padding(vertical = AeroPaddings.padding4),
                            type = AeroTextType.Body.SM.Medium,
                            text = airportDetailsText,
                        )
                    }
                }
            }

            // Only MUST_BE_COLLECTED skips this trailing block; the address preferences and every
            // other else case show the label.
            if (uiData.deliveryPreference != DeliveryPreferenceType.MUST_BE_COLLECTED) {
                AppText(
                    modifier = Modifier.Companion
                        .padding(top = AeroPaddings.padding16)
                        .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_airport_pickup_label"),
                    type = AeroTextType.Label.MD.Regular,
                    text = stringResource(R.string.m0),
                    color = TrinityTheme.aeroColors.text.secondary,
                )
                // The edit button has its own gate, so with shouldHideEditButton true the label
                // above still shows without a button.
                if (!uiData.shouldHideEditButton) {
                    // The secondary style with the icon centred at the end is set here; a click
                    // simply invokes onEditClick.
                    AppButton(
                        modifier = Modifier.Companion
                            .padding(top = AeroPaddings.padding16)
                            .automationTag("fmb_baggage_recovery_detail_screen_delivery_section_edit_button"),
                        text = stringResource(R.string.p0),
                        icon = R.drawable.g,
                        style = AppButtonStyle.SECONDARY,
                        iconPosition = AppButtonIconPosition.CENTERED_END,
                        onClick = { onEditClick() },
                    )
                }
            }
        }
    }
}
