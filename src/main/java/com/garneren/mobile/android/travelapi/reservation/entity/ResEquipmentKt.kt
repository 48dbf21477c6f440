package com.garneren.mobile.android.travelapi.reservation.entity

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

// The code when present, otherwise the name
val ResEquipment.displayName: String
    get() {
        // An empty code falls back to name, which may itself be empty.
        return if (this.code.isNotNullOrEmpty())
            this.code
        else
            this.name
    }
