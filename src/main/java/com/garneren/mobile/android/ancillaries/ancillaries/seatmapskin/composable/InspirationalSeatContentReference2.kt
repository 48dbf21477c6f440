package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent

/**
 * Second bound suspend reference to [SeatMapSkinViewModel.getInspirationalSeatContent],
 * used from another destination of the seat map nav host.
 */
internal fun inspirationalSeatContentReference2(
    viewModel: SeatMapSkinViewModel
): suspend (String) -> SeatContent? = viewModel::getInspirationalSeatContent
