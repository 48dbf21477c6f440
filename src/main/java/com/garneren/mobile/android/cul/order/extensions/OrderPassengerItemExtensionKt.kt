package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem

/**
 * Whether any of these passengers travels under a Flying Blue membership (frequent flyer
 * programme "FB"), so the booking earns Flying Blue miles.
 */
fun List<PassengersItem>.isAnyPassengerFB(): Boolean = any { it.personalDetails?.frequentFlyerProgram == "FB" }
