package com.garneren.mobile.android.travelapi.inspire.entity

/**
 * Not a Room entity, and any of the three may be null.
 */
internal class Stopover(val code: String?, val name: String?, val city: String?)
