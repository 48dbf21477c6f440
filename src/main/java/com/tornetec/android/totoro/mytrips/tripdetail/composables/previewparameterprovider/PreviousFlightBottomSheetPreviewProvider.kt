/*
 * Supplies Compose preview data for the previous-flight bottom sheet: one state with two flight
 * items, so both action kinds render side by side.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables.previewparameterprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetAction
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetState

/**
 * This yields a single state, and the preview tool renders one preview for each sequence element.
 */
class PreviousFlightBottomSheetPreviewProvider : PreviewParameterProvider<PreviousFlightBottomSheetState> {
    /**
     * The first item carries LoadPreviousFlight with a flight string and its departure code, and
     * the second is Disabled, so both action branches get preview data.
     */
    override val values = sequenceOf(
        PreviousFlightBottomSheetState(
            previousFlightList = listOf(
                PreviousFlightBottomSheetItem(
                    segmentId = 1,
                    departureAirportCode = "CDG",
                    arrivalAirportCode = "AMS",
                    bottomSheetAction = PreviousFlightBottomSheetAction.LoadPreviousFlight("AF1234-20260529", "CDG")
                ),
                PreviousFlightBottomSheetItem(
                    segmentId = 2,
                    departureAirportCode = "AMS",
                    arrivalAirportCode = "JFK",
                    bottomSheetAction = PreviousFlightBottomSheetAction.Disabled
                )
            )
        )
    )
}
