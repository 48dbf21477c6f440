/*
 * Draws a tappable card summing up one passenger: a passenger icon, a text label and a status
 * icon. The label and the validity both come from the given PassengerFormState through extension
 * functions. Each is remembered per passenger value, so a new passenger state rebuilds them. The
 * validity picks both the status drawable and its tint. A tap passes only the passenger's id back
 * to the caller, and every child gets an automation tag built from the same prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.computeValidity
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getPassengerLabel
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Description : Composable function of the PassengerCardComposable
 * @param passenger : PassengerFormState The passenger's informations
 * @param onClick : (String) -> Unit Callback to execute when accessing the Pax details
 */
@Composable
fun PassengerCardComposable(
    passenger: PassengerFormState,
    automationTagPrefix: String,
    onClick: (String) -> Unit
) {
    // The context is read at composition time because the label extension needs it, and the
    // derivedStateOf block below captures it.
    val context = LocalContext.current

    // Memorize the label of the card.
    val label = remember(passenger) {
        // Keyed on passenger, so a new or unequal PassengerFormState drops the old derived state
        // and builds a fresh one; derivedStateOf also re-runs the block if Compose state read
        // inside it changes.
        derivedStateOf {
            passenger.getPassengerLabel(context)
        }
    }

    // Memorize the validity of the card
    // Can worth 1 of 3 right now valid/invalid/Incomplete

    val validity = remember(passenger) {
        // Keyed the same way as the label, so the result (Valid, Invalid or Incomplete) is rebuilt
        // whenever a different passenger state is passed in.
        derivedStateOf {
            passenger.computeValidity()
        }
    }
    // Only passengerId goes up on click, so the caller must find the passenger itself; with a
    // prefix of "pax1" the wrapper tag becomes "pax1_wrapper".
    AppCard(
        onClick = {
            onClick(passenger.passengerId)
        },
        modifier = Modifier.automationTag(
            tag = "${automationTagPrefix}_wrapper"
        ),
        elevationDp = AeroElevations.elevation0
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = AeroPaddings.padding24,
                        horizontal = AeroPaddings.padding16
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {

                AppIconSquare(
                    resId = R.drawable.ic_passenger,
                    color = TrinityTheme.aeroColors.icon.primary,
                    modifier = Modifier.automationTag(
                        tag = "${automationTagPrefix}_icon"
                    )
                )
                // weight(1f) gives the label all the width left after the two fixed icons, which
                // pushes the status icon to the end of the row.
                AppText(
                    text = label.value,
                    type = AeroTextType.Body.SM.Bold,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = AeroPaddings.padding8)
                        .automationTag(
                            tag = "${automationTagPrefix}_label"
                        )
                )
                // Invalid and Incomplete share one drawable and differ only by tint, so an
                // incomplete passenger shows the invalid icon in the warning colour rather than
                // the error colour.
                AppIconSquare(
                    resId = when (validity.value) {
                        Validity.Valid -> R.drawable.ic_status_valid
                        Validity.Invalid -> R.drawable.ic_status_invalid
                        Validity.Incomplete -> R.drawable.ic_status_invalid
                    },
                    color = when (validity.value) {
                        Validity.Valid -> TrinityTheme.aeroColors.text.success
                        Validity.Invalid -> TrinityTheme.aeroColors.text.error
                        Validity.Incomplete -> TrinityTheme.aeroColors.icon.warning
                    },
                    modifier = Modifier.automationTag(
                        tag = "${automationTagPrefix}_icon_status"
                    )
                )
            }
        }
    }
}
