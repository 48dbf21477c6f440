package com.garneren.mobile.android.bookingflow_ui.bookingdetails.model

/**
 * Data class to hold condition data.
 *
 * @property conditionTitle The title of the condition to display
 * @property conditionDescriptions The descriptions of the condition
 */
data class TicketConditionData(
    val conditionTitle: String?,
    val conditionDescriptions: List<ConditionsDescription>
) {
    /**
     * subtitle and displayOrder have defaults (null and 0); text must always be passed, even as
     * null.
     */
    data class ConditionsDescription(
        val subtitle: String? = null,
        val text: String?,
        val displayOrder: Int = 0
    )
}
