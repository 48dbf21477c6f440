/*
 * Declares an object with no members of its own.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.util

object SuggestedSearchCardHelper
