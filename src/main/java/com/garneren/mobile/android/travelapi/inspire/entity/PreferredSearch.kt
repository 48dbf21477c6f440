/*
 * Saved favourite search: nullable origin, destination and cabin code.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

data class PreferredSearch(val origin: Stopover?, val destination: Stopover?, val cabin: Code?)
