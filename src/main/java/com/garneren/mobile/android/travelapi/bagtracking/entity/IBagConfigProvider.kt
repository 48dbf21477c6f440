/*
 * Configuration hook whose milestone code list defaults to null.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

interface IBagConfigProvider {
    fun getMilestoneCodes(): List<MilestoneCode>? {
        return null
    }
}
