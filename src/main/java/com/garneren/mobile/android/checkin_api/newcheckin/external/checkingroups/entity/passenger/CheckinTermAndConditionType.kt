/*
 * Pairs each term and condition kind with a PascalCase code string; the code differs from the
 * constant name, so name and code are not interchangeable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger

/**
 * Enum detailing all types of term and condition
 */
enum class CheckinTermAndConditionType(val code: String) {

    ADVANCED_PASSENGER_INFORMATION("AdvancedPassengerInformation"),
    SECURITY_QUESTION("SecurityQuestion"),
    ADMISSION_RULE("AdmissionRule"),
    FARE_RESTRICTION("FareRestriction"),
    HEALTH_DECLARATION("HealthDeclaration"),
    OTHER("Other")
}
