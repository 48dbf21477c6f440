package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.bottomsheet

import androidx.annotation.StringRes
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet.BookingBottomSheetScreen
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

sealed class PassengerDetailsBottomSheetScreen(
    @StringRes titleResId: Int? = null,
    route: String,
    tag: String
) : BookingBottomSheetScreen(titleResId, route, tag) {
    /**
     * Route and tag are constants, so every frequent flyer sheet shares them whatever passenger it
     * targets. The constructor title stays at its null default; the title comes from the
     * titleResId override.
     */
    data class FrequentFlyerBottomSheetData(
        @param:StringRes
        override val titleResId: Int,
        val selectedPassengerId: String,
        val checked: Boolean?,
        val frequentFlyerNumber: String?,
        private val frequentFlyerProgram: Pair<String, String>?,
        val options: List<AppChoiceItem>
    ) : PassengerDetailsBottomSheetScreen(
        route = "PAX_DETAILS_BOTTOM_SHEET_FREQUENT_FLYER",
        tag = "TAG_PAX_DETAILS_BOTTOM_SHEET_FREQUENT_FLYER"
    )
}
