/*
 * Interface implemented by BookingHotelLabelParameterProvider; as declared, it requires no
 * members.
 */
package com.tornetec.android.totoro.partners.helpers

interface IBookingHotelLabelParameterProvider
