package com.tornetec.android.totoro.common.util

import com.tornetec.android.totoro.allrecommendeddestination.model.FlightDuration

/**
 * Extension function to get the minimum duration.
 * @param duration The duration to compare.
 * @return The minimum duration, or null if either duration is null.
 */
fun FlightDuration?.minDuration(duration: FlightDuration?): FlightDuration? =
    pickShorter(this, duration)

/**
 * Extension function to get the maximum duration.
 * @param duration The duration to compare.
 * @return The maximum duration, or null if either duration is null.
 */
fun FlightDuration?.maxDuration(duration: FlightDuration?): FlightDuration? =
    pickLonger(this, duration)

/**
 * Extension function to check if the duration equals the threshold and is at least the given value.
 * @param threshold The duration that must be equal to this one.
 * @param value The lower bound, ignored when null.
 * @return True if the duration equals the threshold and is at least the given value, false otherwise.
 */
fun FlightDuration?.matchesAtLeast(threshold: FlightDuration?, value: FlightDuration?): Boolean =
    checkAtLeast(this, threshold, value)

/**
 * Extension function to check if the duration equals the threshold and is at most the given value.
 * @param threshold The duration that must be equal to this one.
 * @param value The upper bound, ignored when null.
 * @return True if the duration equals the threshold and is at most the given value, false otherwise.
 */
fun FlightDuration?.matchesAtMost(threshold: FlightDuration?, value: FlightDuration?): Boolean =
    checkAtMost(this, threshold, value)

// Helper functions

/** The duration in minutes, the value durations are compared by. */
val FlightDuration.durationValue: Int
    get() = hours * 60 + minutes

private fun pickShorter(a: FlightDuration?, b: FlightDuration?): FlightDuration? {
    // A null on either side yields null, not the other duration, so one unknown duration clears
    // the result.
    if (a == null || b == null) return null
    // Equal values return a, so ties keep the receiver. Example: 120 and 90 give the 90 one.
    return if (a.durationValue > b.durationValue) b else a
}

private fun pickLonger(a: FlightDuration?, b: FlightDuration?): FlightDuration? {
    if (a == null || b == null) return null
    return if (a.durationValue < b.durationValue) b else a
}

/**
 * A null duration matches only a null threshold, and then passes only if value is also null.
 * Example: duration 90, threshold 90, value 60 gives true.
 */
private fun checkAtLeast(
    duration: FlightDuration?,
    threshold: FlightDuration?,
    value: FlightDuration?
) = duration == threshold && (value == null || (duration != null && duration.durationValue >= value.durationValue))

/**
 * Mirror of checkAtLeast using <=. Example: duration 90, threshold 90, value 120 passes; value 60
 * fails.
 */
private fun checkAtMost(
    duration: FlightDuration?,
    threshold: FlightDuration?,
    value: FlightDuration?
) = duration == threshold && (value == null || (duration != null && duration.durationValue <= value.durationValue))
