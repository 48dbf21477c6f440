/*
 * Carries two flags: whether miles are selected and whether the miles-and-contract option is
 * shown.
 */
package com.garneren.mobile.android.booking.feature.model.search

data class MilesAndContractSelectionInfo(
    val isMilesSelected: Boolean,
    val shouldShowMilesAndContractOption: Boolean
)
