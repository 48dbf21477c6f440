/*
 * Holds two stored composable lambdas, and each one draws TransferShortConnectionPass inside a
 * Column filled with fixed, hard-coded ShortConnectionPassData. The lambdas take no parameters and
 * share no state, so every call renders exactly the same content. Both use the same layout:
 * padding of AeroPaddings.padding16, content at the top, centered horizontally. They differ only
 * in the strings passed to the data model.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.transfer.data.ShortConnectionPassData

/** Contains lambda definitions for [TransferShortConnectionPass]. */
internal object ComposableSingletonsTransferShortConnectionPassKt {
    /**
     * Every field, including nrOfPax and departureTime, is a plain String, so nothing here formats
     * or parses a value; the long subtitle and message are single strings joined with +.
     */
    val connectionPassLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The Column centers the pass horizontally, and Arrangement.Top keeps it at the top of
            // whatever height the caller gives.
            TransferShortConnectionPass(
                dataModel = ShortConnectionPassData(
                    shortConnectionTitle = "Connection Pass",
                    shortConnectionSubTitle = "To facilitate your connection show this pass to the airport staff at the entrance of the security " +
                            "checkpoints.",
                    flightText = "Flight",
                    flightNumber = "AF004",
                    dateText = "Date",
                    date = "01 Nov",
                    departureTimeText = "Departure time",
                    departureTime = "00:07",
                    gateText = "Gate",
                    gate = "G6",
                    nrOfPaxText = "Number of passenger(s)",
                    nrOfPax = "2",
                    message = "Be sure to keep this page visible at the security and passport check. Show it clearly to " +
                            "the airport staff at the entrance of the Short Connection Lanes to gain access.",
                    airportCode = "CDG"
                )
            )
        }
    }
    /**
     * Uses the same layout as connectionPassLambda but a much shorter subtitle, so the two lambdas
     * show the pass with different text lengths.
     */
    val shortConnectionLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The field labels such as flightText and gateText, and the message wording, match the
            // first sample; only the titles, flight values, gate, passenger count and airportCode
            // change.
            TransferShortConnectionPass(
                dataModel = ShortConnectionPassData(
                    shortConnectionTitle = "Short Connection",
                    shortConnectionSubTitle = "Show security and passport checks",
                    flightText = "Flight",
                    flightNumber = "KL1234",
                    dateText = "Date",
                    date = "29 Aug",
                    departureTimeText = "Departure time",
                    departureTime = "15:20",
                    gateText = "Gate",
                    gate = "F08",
                    nrOfPaxText = "Number of passenger(s)",
                    nrOfPax = "3",
                    message = "Be sure to keep this page visible at the security and passport check. " +
                            "Show it clearly to the airport staff at the entrance of the Short Connection Lanes to gain access.",
                    airportCode = "AMS"
                )
            )
        }
    }
}
