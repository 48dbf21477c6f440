/*
 * Shows a booking's fare type as a row with an icon, a fixed title and the fare type value,
 * preceded by a 24-unit top gap. Each of the three elements gets the shimmer modifier, switched on
 * while the condition state is Loading. The value text comes only from a Success state.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Each automation tag is the prefix joined directly to a fixed suffix with no separator, so prefix
 * "booking_" gives "booking_fare_type_icon"; callers must include any separator they want.
 */
@Composable
fun BookingFareTypeComposable(
    ticketConditionState: TicketConditionState,
    automationTagPrefix: String,
) {
    // derivedStateOf reads no snapshot state here, only the plain parameter, so the remember key
    // is what makes isLoading recompute when a different state object is passed in.
    val isLoading by remember(ticketConditionState) {
        derivedStateOf {
            ticketConditionState is TicketConditionState.Loading
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null contentDescription leaves the icon out of accessibility announcements; the
            // title text beside it carries the meaning.
            Icon(
                painter = painterResource(id = R.drawable.ic_fare_type),
                contentDescription = null,
                modifier = Modifier
                    .shimmer(visible = isLoading)
                    .automationTag("${automationTagPrefix}fare_type_icon"),
                tint = TrinityTheme.aeroColors.text.primary
            )
            Column(
                modifier = Modifier
                    .padding(
                        start = AeroPaddings.padding8,
                        end = AeroPaddings.padding16
                    )
            ) {
                AppText(
                    text = stringResource(id = R.string.fare_type_title),
                    type = AeroTextType.Label.MD.Regular,
                    modifier = Modifier
                        .shimmer(visible = isLoading)
                        .automationTag("${automationTagPrefix}fare_type_title"),
                )
                // The extra 4-unit gap is added only while loading, so the title and value
                // shimmers are spaced apart; in the loaded layout the two texts sit directly
                // together.
                if (isLoading) Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
                // Any state other than Success, including Loading, yields an empty string, so the
                // value line shows no text.
                val dynamicText = (ticketConditionState as? TicketConditionState.Success)?.fareType ?: ""
                // While loading, the shimmer on this empty text is given an explicit 16 by 12 size
                // rather than depending on the text's own size.
                AppText(
                    text = dynamicText,
                    type = AeroTextType.Body.SM.Bold,
                    color = TrinityTheme.aeroColors.text.primary,
                    modifier = Modifier
                        .shimmer(
                            visible = isLoading,
                            width = AeroDimensions.dimension16,
                            height = AeroDimensions.dimension12,
                        )
                        .automationTag("${automationTagPrefix}fare_type_value")
                )
            }
        }
    }
}
