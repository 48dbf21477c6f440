/*
 * Feeds Compose previews a single list of two passengers for birth-date selection, both of type
 * MINOR_YOUTH.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

internal class SampleC14PassengersListProvider :
    PreviewParameterProvider<List<PassengerDataForBirthDateSelection>> {
    /**
     * The sequence holds one value, so a preview using this provider renders once, and indices 0
     * and 1 give the two passengers distinct positions.
     */
    override val values: Sequence<List<PassengerDataForBirthDateSelection>> =
        sequenceOf(
            listOf(
                PassengerDataForBirthDateSelection(
                    index = 0,
                    paxType = PassengerTypeEnum.MINOR_YOUTH
                ),
                PassengerDataForBirthDateSelection(
                    index = 1,
                    paxType = PassengerTypeEnum.MINOR_YOUTH
                )
            )
        )

}
