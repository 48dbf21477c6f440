/*
 * Immutable screen state for choosing a hotel room compensation. With all defaults it describes an
 * empty, idle state: no hotel, no rooms, no selection, and no loading or dialogs.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.state

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBCompensation

/**
 * The full and filtered compensation lists are stored side by side, and a null selectedRoomCount
 * or selection key means nothing is chosen yet.
 */
internal data class EligibleCompensationUiState(
    val fallbackHotelName: String? = null,
    val hotelName: String? = null,
    val hotelContentDescription: String? = null,
    val isHorizontalStepperVisible: Boolean = false,
    val guestCount: Int = 0,
    val availableRoomCountList: List<Int> = emptyList(),
    val selectedRoomCount: Int? = null,
    val hotelRoomCompensationList: List<FNBCompensation> = emptyList(),
    val filteredHotelRoomCompensationList: List<FNBCompensation> = emptyList(),
    val selectedHotelCompensationContentKey: String? = null,
    val selectedHotelCompensationReference: String? = null,
    val showRoomTypeValidationError: Boolean = false,
    val isHotelSelectionLoading: Boolean = false,
    val originalHotelName: String? = null,
    val showHotelChangedDialog: Boolean = false,
    val showError513Dialog: Boolean = false,
    val showGenericErrorDialog: Boolean = false
)
