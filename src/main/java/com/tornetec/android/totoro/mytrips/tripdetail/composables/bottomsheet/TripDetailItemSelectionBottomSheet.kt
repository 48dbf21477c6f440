package com.tornetec.android.totoro.mytrips.tripdetail.composables.bottomsheet

import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState

/**
 * Represents the state and configuration for a trip detail selection bottom sheet
 */
data class TripDetailItemSelectionBottomSheet(
    val dropDownField: AppFormInputFieldState.DropDownField,
    val automationTagPrefix: String = "trip_detail_item_selection_bottom_sheet"
)
