package com.garneren.mobile.android.checkin_ui.extension

import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.navigation.CheckinNavScreen
import com.garneren.mobile.android.common.util.extension.toEpochMillis
import java.time.ZoneId
import java.util.Date

/**
 * Converts the current [CheckinFieldsEventType] instance into a navigation route.
 *
 * @return A [String] representing the navigation route corresponding to this instance.
 */
fun CheckinFieldsEventType.toNavigationRoute(): String {
    // The when has no else branch, so a new event subtype will not compile until it gets a route
    // here.
    return when (this) {
        is CheckinFieldsEventType.CountrySelection -> CheckinNavScreen.CountryListBottomSheet.route + "/adc/${this.countryType.name}"
        is CheckinFieldsEventType.GenderSelection -> CheckinNavScreen.GenderBottomSheet.route + "/$isForDocument"
    }
}

/**
 * Converts a [Date] to the equivalent start of the day in milliseconds since the epoch.
 * The conversion is performed in the system's default time zone.
 *
 * @return A [Long] representing the epoch milliseconds at the start of the day (midnight),
 *         or `null` if the [Date] instance is null.
 */
fun Date?.toStartOfDayMillis(): Long? {
    // Time of day is dropped in the device zone, so any two instants on the same local date give
    // the same result.
    return this?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()?.toEpochMillis()
}
