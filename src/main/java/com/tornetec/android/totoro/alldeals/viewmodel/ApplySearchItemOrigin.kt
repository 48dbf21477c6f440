package com.tornetec.android.totoro.alldeals.viewmodel

import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

internal suspend fun AllDealsViewModel.applySearchItemOrigin(location: SearchItemLocation) {
    // A null or empty code or type never counts as a change.
    val isCodeChanged = location.code.isNotNullOrEmpty() && (location.code != selectedOrigin.location.code)

    val isTypeChanged = location.type.name.isNotNullOrEmpty() && (location.type.name != selectedOrigin.location.type)

    // Save the new origin if it has changed (code or type)
    if (deeplinkData == null) {
        // When deeplink data is present nothing is saved, but the change is still emitted below.
        if (isCodeChanged || isTypeChanged) {
            saveOrigin(location.code, location.type.name)
        }
    }

    // Emit true if the origin has changed
    originChangedMutableFlow.emit(isCodeChanged || isTypeChanged)
}
