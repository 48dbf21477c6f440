package com.garneren.mobile.android.travelapi.flightstatus.entity

/**
 * Super class for class to be saved in the database.
 * The constructor mandatory argument is a timestamp of the object.
 */
open class FSSave(val timestamp: Long)
