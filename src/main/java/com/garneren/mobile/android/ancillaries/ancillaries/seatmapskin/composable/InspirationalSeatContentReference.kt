package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent

/**
 * Bound suspend reference to [SeatMapSkinViewModel.getInspirationalSeatContent],
 * used by the seat map nav host to load inspirational seat content by reference.
 */
internal fun inspirationalSeatContentReference(
    viewModel: SeatMapSkinViewModel
): suspend (String) -> SeatContent? = viewModel::getInspirationalSeatContent
