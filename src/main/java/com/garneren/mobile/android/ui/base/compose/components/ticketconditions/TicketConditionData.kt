package com.garneren.mobile.android.ui.base.compose.components.ticketconditions

/**
 * UI model representing ticket conditions data.
 *
 * @param conditionTitle Title of the condition section
 * @param conditionDescriptions List of descriptions under the condition
 */
data class TicketConditionData(
    val conditionTitle: String?,
    val conditionDescriptions: List<ConditionsDescription>
) {
    /**
     * Descriptions appear in ascending displayOrder; entries sharing a value, including the
     * default 0, keep their list order.
     */
    data class ConditionsDescription(
        val subtitle: String? = null,
        val text: String?,
        val displayOrder: Int = 0
    )
}
