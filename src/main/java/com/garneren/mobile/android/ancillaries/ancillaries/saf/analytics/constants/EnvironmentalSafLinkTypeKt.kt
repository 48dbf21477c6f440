@file:JvmName("EnvironmentalSafLinkTypeKt")

package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants

/**
 * Returns the analytics value associated with this link type.
 */
fun EnvironmentalSafLinkType.toAnalyticsValue(): String = when (this) {
    EnvironmentalSafLinkType.REFORESTATION -> "reforestation"
    // Values differ from the enum names (SAF gives saf_explained), so don't derive them from name.
    EnvironmentalSafLinkType.SAF -> "saf_explained"
    EnvironmentalSafLinkType.CO2_EMISSIONS -> "co2_emissions"
}
