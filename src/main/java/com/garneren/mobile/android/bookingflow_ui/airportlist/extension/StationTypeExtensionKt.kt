/*
 * Reports whether a station type is ORIGIN; every other value gives false.
 */
package com.garneren.mobile.android.bookingflow_ui.airportlist.extension

import com.garneren.mobile.android.bookingflow_ui.airportlist.model.StationType

fun StationType.isOrigin(): Boolean {
    return this == StationType.ORIGIN
}
