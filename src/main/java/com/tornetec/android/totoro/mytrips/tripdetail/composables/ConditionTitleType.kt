package com.tornetec.android.totoro.mytrips.tripdetail.composables

/**
 * Style of a condition title.
 */
private enum class ConditionTitleType {
    /**
     * Private to this file, so only code here can pick a style.
     */
    DEFAULT,
    BOLD,
    BIG
}
