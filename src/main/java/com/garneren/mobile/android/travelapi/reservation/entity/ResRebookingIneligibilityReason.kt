/*
 * Plain pair of reason code and text; with no Room annotations, it has no table.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResRebookingIneligibilityReason {

    var reasonCode: String? = null
    var reasonText: String? = null
}
