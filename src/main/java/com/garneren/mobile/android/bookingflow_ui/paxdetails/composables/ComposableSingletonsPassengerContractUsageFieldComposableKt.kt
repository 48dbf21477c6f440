/*
 * Holds a fixed composable lambda that draws PassengerContractUsageFieldComposable inside a
 * Column. The field gets the jsmeNumberContract sample and an event handler that ignores every
 * event.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.previewproviders.jsmeNumberContract

object ComposableSingletonsPassengerContractUsageFieldComposableKt {
    private val contentLambda: @Composable () -> Unit = {
        Column {
            val contract = jsmeNumberContract
            // remember keeps the same no-op handler instance across recompositions, so the field
            // always receives a stable callback.
            val onEvent = remember {
                { events: PassengerDetailsPageEvents ->
                    // Do nothing
                    Unit
                }
            }
            PassengerContractUsageFieldComposable(
                contract,
                "XX",
                "",
                onEvent,
            )
        }
    }
}
