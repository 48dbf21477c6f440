package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants

/**
 * Semantic identifiers for environmental SAF links.
 */
enum class EnvironmentalSafLinkType {
    /**
     * Adding a constant requires a new branch in toAnalyticsValue, whose when has no else.
     */
    REFORESTATION,
    SAF,
    CO2_EMISSIONS,
}
