package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.exceptions

/**
 * Exception thrown in case no seat map link has been found
 *
 */
class NoSeatMapLinkException : Exception()
