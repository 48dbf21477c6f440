package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants

/**
 * Action parameters used by the environmental SAF flow.
 */
enum class EnvironmentalSafAction {
    /**
     * Declaration order sets each ordinal, so reordering changes any ordinal-based use.
     */
    LEARN_MORE,
    CONFIRM,
}
