package com.garneren.mobile.android.common.repository.dynatrace

/**
 * Enum class representing the different Dynatrace actions that can be monitored in the application.
 *
 * @property actionName The name of the action used for Dynatrace monitoring.
 */
enum class DynatraceActions(private val actionName: String) {
    /**
     * Each constant carries a fixed actionName; the constant's own name is not the value used.
     */
    ANCILLARIES_SUMMARY_PAGE("ancillaries_summary_page");
}
