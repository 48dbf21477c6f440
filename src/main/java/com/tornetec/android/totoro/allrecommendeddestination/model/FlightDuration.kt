/*
 * Holds a flight time split into whole hours and minutes.
 */
package com.tornetec.android.totoro.allrecommendeddestination.model

data class FlightDuration(val hours: Int, val minutes: Int)
