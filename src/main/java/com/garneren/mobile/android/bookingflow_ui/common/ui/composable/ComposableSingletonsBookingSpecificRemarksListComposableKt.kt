/*
 * Draws BookingSpecificRemarksListComposable twice in one Column, first in its Loading state and
 * then in its Success state with sample remarks, with a fixed-height Spacer between them. Both
 * calls pass an empty titleId and an onNotificationAction that does nothing, so no action is
 * handled here.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSpecificRemarksState
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

object ComposableSingletonsBookingSpecificRemarksListComposableKt {
    /**
     * Tags both the Column and the Spacer with DTFunctionNameModifier using the same string,
     * placed ahead of any other modifier.
     */
    private val `lambda$199138789`: @Composable () -> Unit = {
        Column(
            modifier = Modifier then DTFunctionNameModifier("lambda_199138789\$lambda\$0"),
        ) {
            // Shows the component in its Loading state, before any remarks are supplied.
            BookingSpecificRemarksListComposable(
                specificRemarksList = BookingSpecificRemarksState.Loading,
                titleId = "",
                onNotificationAction = {}
            )
            // Adds AeroDimensions.dimension16 of vertical space so the two states do not touch.
            Spacer(
                modifier = DTFunctionNameModifier("lambda_199138789\$lambda\$0")
                    then Modifier
                        .height(AeroDimensions.dimension16),
            )
            // Supplies two remarks: a long one with HTML anchor, break and paragraph tags around
            // relative links, and a short plain one, so markup and plain text both reach the
            // component.
            BookingSpecificRemarksListComposable(
                specificRemarksList = BookingSpecificRemarksState.Success(
                    remarkList = listOf("All passengers need to provide various personal details (such as date of birth) to the authorities. After booking your flight, please make sure to enter these details in My Trip. Passengers from countries under the Visa Waiver Programme need to request ESTA travel approval at least 72 hours before departure. Read more about <a href=\"information/travel-documents/travel-usa\" target=\"_blank\">travel documents needed for flights to the United States</a>. <br/> <a href=\"/information/legal/privacy-policy\" target=\"_blank\">Read the Example Airline Privacy policy</a></p>", "Other LST")
                ),
                titleId = "",
                onNotificationAction = {}
            )
        }
    }
}
