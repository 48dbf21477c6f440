/*
 * Pairs each environmental product constant with the type string it is known by.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

enum class EnvironmentalType(val type: String) {
    CO2_COMPENSATION("CO2Compensation"),
    COMPENSATE_1("CompensatePackage1"),
    COMPENSATE_2("CompensatePackage2"),
    SAF_INVESTED("SAFInvested");
}
