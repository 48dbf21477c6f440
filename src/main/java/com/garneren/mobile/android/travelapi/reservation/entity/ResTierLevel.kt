package com.garneren.mobile.android.travelapi.reservation.entity

import com.garneren.mobile.android.common.data.FBLevelCodes

class ResTierLevel: ResPair(), Comparable<String> {
    // Orders tier levels by their position in the known level codes.
    override fun compareTo(other: String): Int {
        // A code absent from levelCodes gets index -1 and sorts before every known level.
        return FBLevelCodes.getLevelCodes().indexOf(this.code).compareTo(FBLevelCodes.getLevelCodes().indexOf(other))
    }
}
