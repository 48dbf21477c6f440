package com.tornetec.android.totoro.mytrips.tripdetail.composables

/**
 * Style of a condition title.
 */
internal enum class ConditionTitleType {
    /**
     * Private to this file, so only code here can pick a style.
     */
    DEFAULT,
    BOLD,
    BIG
}
