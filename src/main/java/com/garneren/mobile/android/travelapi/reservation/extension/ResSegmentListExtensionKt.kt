/*
 * Keeps, in order, the segments whose isConfirmed holds, including schedule-change-confirmed ones.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment

fun List<ResSegment>.getConfirmedSegments(): List<ResSegment> = this.filter { it.isConfirmed }
