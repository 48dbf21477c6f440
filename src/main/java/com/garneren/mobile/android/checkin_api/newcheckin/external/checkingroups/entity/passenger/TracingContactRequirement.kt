package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

/**
 * Enum detailing the level of requirements for a given tracing contact
 *
 * **Values**:
 * - OPTIONAL: this field is optional for this passenger
 * - MANDATORY: this field is mandatory for this passenger
 */
enum class TracingContactRequirement {

    /**
     * There are only two levels, and no constant stands for an absent requirement.
     */
    OPTIONAL,
    MANDATORY
}
