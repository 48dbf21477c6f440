/*
 * Holds only a nullable policy number, embedded into the ancillary product row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResInsuranceProduct{
    var policyNumber: String? = null
}
