/*
 * Derives journey-level state of a FlightStatus from its legs: departure data and the departed
 * check use the first leg, while arrival data and the arrived, in-flight and landed checks use the
 * last leg. With no legs, getters return null and checks return false.
 */
package com.garneren.mobile.android.travelapi.flightstatus.extension

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus

fun FlightStatus.getArrivalInformation() = getLastFlightLeg()?.arrival

fun FlightStatus.getDepartureInformation() = getFirstFlightLeg()?.departure

fun FlightStatus.isLastLegArrived() = getLastFlightLeg()?.isArrived() ?: false

/**
 * Unlike the first-leg and last-leg checks, this scans every leg, so one cancelled leg anywhere
 * makes it true.
 */
fun FlightStatus.hasCancelledLeg() = flightLegs.any { flightLeg -> flightLeg.isCancelled() }

fun FlightStatus.isFirstLegDeparted() = getFirstFlightLeg()?.isDeparted() ?: false

fun FlightStatus.isLastLegInFlight() = getLastFlightLeg()?.isInFlight() ?: false

fun FlightStatus.isLastLegLanded() = getLastFlightLeg()?.isLanded() ?: false

private fun FlightStatus.getFirstFlightLeg() = flightLegs.firstOrNull()

private fun FlightStatus.getLastFlightLeg() = flightLegs.lastOrNull()
