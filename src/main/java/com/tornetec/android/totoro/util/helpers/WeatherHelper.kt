package com.tornetec.android.totoro.util.helpers

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.MutableDateFormat
import com.garneren.mobile.android.travelapi.inspire.entity.Averages
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A non-null count keeps the average temperature text from reading "null°".
 */
private fun Averages.isValid(): Boolean {
    return label.isNotNullOrEmpty() && (description?.label).isNotNullOrEmpty() && temperature != null
}

/**
 * Requiring a Celsius hourly value and a non-Celsius daily value keeps the "°" strings built from
 * them from reading "null°".
 */
private fun Forecast.isValid(): Boolean {
    return date.isNotNullOrEmpty() && (description?.label).isNotNullOrEmpty() &&
            hourlyTemperatures.firstOrNull { !it.isMaxTemp }?.value != null &&
            dailyTemperatures.firstOrNull { it.isMaxTemp }?.value != null
}

/**
 * Returns the [ResSegment.arrivalCityCode] values of the first return segment of each
 * connection of a reservation, but only for segments that have a weather time slot.
 *
 * This function filters [ResSegment] entities using [hasWeatherForSegment] to determine which
 * segments should be included.
 *
 * @param reservation The [Reservation] instance containing all connection segments.
 *
 * @return A list of [String] for the segments that have a weather time slot,
 * or `null` if [reservation] or its connections are null.
 */
fun getSegmentNames(reservation: Reservation?): List<String>? {
    return reservation?.connections?.map { connection ->
        val firstSegment = connection.returnSegments.firstOrNull()
        val segment = if (hasWeatherForSegment(firstSegment)) firstSegment else null

        segment?.arrivalCityCode
    }?.filterNotNull()
}

private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

/** Utility function to subtract a number of days from a time in milliseconds */
fun minusDays(dateMillis: Long, days: Int): Long = dateMillis - days * 86400000L

/** Function to format date to extract name of month */
private fun DateImmutable.formatMonthName(): String {
    return MutableDateFormat("MMMM").formatDate(this).orEmpty()
}

/**
 * Generates a label for a weather time slot or destination.
 *
 * The label is the name of the month of the given time, produced for destinations and for
 * [WeatherTimeSlot.FROM_30_TO_14_DAYS].
 *
 * @param slot The [WeatherTimeSlot] representing the forecast period.
 * @param milliseconds Reference time in Unix milliseconds (epoch).
 * @param isDestination When true, the month name is always returned.
 *
 * @return A string label like “March”, or `null` if no label applies or formatting fails.
 */
fun getSlotLabel(slot: WeatherTimeSlot?, milliseconds: Long, isDestination: Boolean): String? {
    val dateImmutable = DateImmutable(milliseconds)
    return try {
        when {
            // isDestination takes precedence over the slot.
            isDestination -> dateImmutable.formatMonthName()
            slot == WeatherTimeSlot.FROM_30_TO_14_DAYS -> dateImmutable.formatMonthName()
            else -> null
        }
    } catch (e: Exception) {
        // A formatting failure gives no label instead of an exception.
        null
    }
}

/**
 * Builds a formatted list of [WeatherData] entries for display from a [Weather] object,
 * based on the given [WeatherTimeSlot].
 *
 * The function can interpret two main forecast types:
 * - **Average-based forecasts** (for [WeatherTimeSlot.FROM_30_TO_14_DAYS] or
 *   [WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED]).
 * - **Daily forecast-based** details (for [WeatherTimeSlot.FROM_14_TO_1_DAYS]
 *   or [WeatherTimeSlot.DEPARTURE_DAY]).
 *
 * @param appDateFormatter The [AppDateFormatter] used to format forecast dates.
 * @param weather The [Weather] instance containing all average and forecast data.
 * @param slot The temporal relationship indicating which data subset to display.
 *
 * @return A list of formatted [WeatherData] items ready for rendering in the UI.
 * Returns an empty list for unsupported [WeatherTimeSlot] values.
 */
fun buildWeatherDataList(
    appDateFormatter: AppDateFormatter,
    weather: Weather,
    slot: WeatherTimeSlot?
): List<WeatherData> {
    return when (slot) {
        WeatherTimeSlot.FROM_30_TO_14_DAYS,
        WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED -> {
            weather.averages
                .filter { it.isValid() }
                .mapIndexed { index, averages ->
                    WeatherData(
                        temperature = "${averages.temperature}°",
                        weatherIconId = averages.description?.label,
                        timeInfo = averages.label?.let { it.substring(0, minOf(it.length, 3)) },
                        itemId = index
                    )
                }
        }
        WeatherTimeSlot.FROM_14_TO_1_DAYS,
        WeatherTimeSlot.DEPARTURE_DAY -> {
            weather.forecasts
                .filter { it.isValid() }
                .mapIndexed { index, forecast ->
                    val hourlyCelsius = forecast.hourlyTemperatures.firstOrNull { !it.isMaxTemp }
                    val dailyNotCelsius = forecast.dailyTemperatures.firstOrNull { it.isMaxTemp }

                    WeatherData(
                        temperature = "${hourlyCelsius?.value}°",
                        minimumTemperature = "${dailyNotCelsius?.value}°",
                        weatherIconId = forecast.description?.label,
                        timeInfo = forecast.date?.let {
                            isoDateFormat.parse(it)?.let { date ->
                                appDateFormatter.formatDate(date, AppDateFormatType.ShortDayMonth)
                            }
                        },
                        itemId = index
                    )
                }
        }
        else -> emptyList()
    }
}

/**
 * weatherTimeSlot forecast availability based on departureTimestamp
 * return the time slot for a given departure timestamp in milliseconds
 */
fun getTimeSlot(
    dateMillis: Long,
    isDestination: Boolean = false
): WeatherTimeSlot? {
    val now = System.currentTimeMillis()
    // For a destination, this check runs before the ranges, so a destination more than 14 days
    // ahead never gets FROM_30_TO_14_DAYS. It only reaches that slot at the exact 14-day boundary.
    val timeMore14DestOrExpired = now < minusDays(dateMillis, 14) && isDestination
    // A past date is treated as expired before any range check.
    val timeDayExp = now > dateMillis
    return when {
        timeDayExp || timeMore14DestOrExpired -> WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED
        // The order of these branches matters because the ranges share their end points. At
        // exactly 14 days before, the first range wins, and at exactly 1 day before,
        // FROM_14_TO_1_DAYS wins. For example, a departure 20 days ahead gives FROM_30_TO_14_DAYS.
        now in minusDays(dateMillis, 30)..minusDays(dateMillis, 14) -> WeatherTimeSlot.FROM_30_TO_14_DAYS
        now in minusDays(dateMillis, 14)..minusDays(dateMillis, 1) -> WeatherTimeSlot.FROM_14_TO_1_DAYS
        now in minusDays(dateMillis, 1)..dateMillis -> WeatherTimeSlot.DEPARTURE_DAY
        else -> null
    }
}

/**
 * Return the correct forecast description depending on the time slot and target date.
 */
private fun getDescription(
    slot: WeatherTimeSlot?,
    weather: Weather?,
    dateMillis: Long
    ): String? {
    val dateImmutable = DateImmutable(dateMillis)
    return when (slot) {
        WeatherTimeSlot.FROM_30_TO_14_DAYS,
        WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED -> weather?.averages
            ?.find {
                // The unit is matched to the English month name of the date, ignoring case, so
                // "march" matches any March date.
                it.month?.uppercase() == MutableDateFormat("MMMM", Locale.ENGLISH)
                    .formatDate(dateImmutable)?.uppercase()
            }?.description?.label

        WeatherTimeSlot.FROM_14_TO_1_DAYS,
        WeatherTimeSlot.DEPARTURE_DAY -> weather?.forecasts?.find {
            // The summary must equal the date as "yyyy-MM-dd" exactly.
            it.date == MutableDateFormat("yyyy-MM-dd").formatDate(dateImmutable)
        }?.description?.label

        else -> null
    }
}

/**
 * Build the UI weather state by matching reservation segments with forecast data.
 */
fun buildWeatherState(
    appDateFormatter: AppDateFormatter,
    resSegmentList: List<ResSegment> = emptyList(),
    weathers: List<Weather>,
    isDestination: Boolean = false
): WeatherState {
    val weatherList = resSegmentList.mapNotNull { segment ->
        val weather = weathers.find { it.city == segment.arrivalCityCode }

        weather?.let {
            // segment.utcArrivalTime is used as the reference time in milliseconds for the slot,
            // temperature, description and label.
            val slot = getTimeSlot(segment.utcArrivalTime, isDestination)
            val temperature = getTemperature(slot, it, segment.utcArrivalTime)?.let { value -> "$value°" }
            val description = getDescription(slot, weather, segment.utcArrivalTime)
            val slotLabel = getSlotLabel(slot, segment.utcArrivalTime, isDestination)
            // The nested daily or average list is only built for destinations.
            val list =
                if (isDestination) buildWeatherDataList(appDateFormatter, it, slot) else emptyList()
            
            WeatherData(
                temperature = temperature,
                weatherIconId = description,
                timeInfo = slotLabel,
                cityIataCode = weather.city,
                segmentId = segment.segmentNumber,
                weatherForecastOrDataList = list
            )
        }
    }

    return WeatherState(weatherList)
}

/**
 * Return the appropriate temperature for a given time slot and date.
 */
fun getTemperature(
    slot: WeatherTimeSlot?,
    weather: Weather?,
    dateMillis: Long
    ): Int? {
    val dateImmutable = DateImmutable(dateMillis)
    return when (slot) {
        WeatherTimeSlot.FROM_30_TO_14_DAYS,
        WeatherTimeSlot.MORE_THEN_14_DAYS_AND_DESTINATION_OR_TRIP_EXPIRED -> weather?.averages
            ?.find {
                it.month?.uppercase() == MutableDateFormat("MMMM", Locale.ENGLISH)
                    .formatDate(dateImmutable)?.uppercase()
            }?.temperature

        WeatherTimeSlot.FROM_14_TO_1_DAYS,
        WeatherTimeSlot.DEPARTURE_DAY -> weather?.forecasts?.find {
            it.date == MutableDateFormat("yyyy-MM-dd").formatDate(dateImmutable)
        }
            ?.hourlyTemperatures?.mapNotNull { it.value }?.lastOrNull()

        else -> null
    }
}

/**
 * Check if a weather icon/data should appear for a given segment.
 */
fun hasWeatherForSegment(segment: ResSegment?): Boolean {
    // This uses the non-destination slots, so it is true for past dates and for anything up to 30
    // days ahead.
    return segment != null && getTimeSlot(segment.utcArrivalTime) != null
}

/**
 * Safely formats a date to a string using the receiver format.
 *
 * @param date The date to format
 * @return The formatted date string, or null if formatting fails
 */
internal fun MutableDateFormat.formatDate(date: Date): String? {
    return try {
        format(date)
    } catch (e: Exception) {
        null
    }
}
