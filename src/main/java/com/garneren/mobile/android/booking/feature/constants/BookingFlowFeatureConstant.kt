/*
 * Defines the file name given to the suggested-search Room database.
 */
package com.garneren.mobile.android.booking.feature.constants

const val BOOKING_DATABASE_NAME = "SUGGESTED_SEARCH_DB"
