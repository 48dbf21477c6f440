package com.garneren.mobile.android.checkin_ui.analytics

/**
 * Holders for CUL event values: events type, events place, events value,
 * support, TI values and errors.
 */
class CheckinEventConstants {
    /**
     * These holders are internal, so their values stay within this module.
     */
    internal object EventsTypeValues

    internal object EventsPlaceValues

    internal object SupportValues

    internal object Error

    internal object EventsValueValues

    internal object TIValues
}
