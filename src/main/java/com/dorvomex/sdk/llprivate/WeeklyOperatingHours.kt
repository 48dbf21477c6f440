/*
 * Holds nested lists of operating-hours clauses and renders them through
 * weeklyOperatingHoursToString.
 */
package com.dorvomex.sdk.llprivate

data class WeeklyOperatingHours(
    val clauses: List<List<OperatingHoursClause>>
) {
    override fun toString() = weeklyOperatingHoursToString(this)
}
