/*
 * Plain holder, not a Room entity, for a lounge's eligibility type, name and code, all nullable.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import com.garneren.mobile.android.travelapi.reservation.enums.ResLoungeEligibilityType

class ResLoungeAccess {
    var eligibilityType: ResLoungeEligibilityType? = null

    var loungeName: String? = null

    var loungeCode: String? = null
}
