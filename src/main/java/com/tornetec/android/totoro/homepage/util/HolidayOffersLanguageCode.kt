/*
 * Declares an empty singleton object that has no members.
 */
package com.tornetec.android.totoro.homepage.util

object HolidayOffersLanguageCode
