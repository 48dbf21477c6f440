/*
 * Plain holder for a nullable status code and the required miles, day and flight counts.
 */
package com.garneren.mobile.android.travelapi.flyingblue.entity

class BecomeUltimate(
    val statusCode: String?,
    val milesRequired: Int?,
    val daysRequired: Int?,
    val flightsRequired: Int?
)
