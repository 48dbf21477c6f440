/*
 * Public class implementing IBookingHotelLabelParameterProvider, created through its no-argument
 * constructor.
 */
package com.tornetec.android.totoro.partners.helpers

class BookingHotelLabelParameterProvider : IBookingHotelLabelParameterProvider
