package com.garneren.mobile.android.bookingflow_ui.search.util

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.bookingflow_ui.R

/**
 * Enum representing different types of passengers.
 * Each enum entry is associated with a drawable resource and a display order.
 *
 * @property drawableRes The drawable resource associated with the passenger type.
 * @property displayOrder First value is the most prioritary, last value is the least.
 */
enum class BookingSearchPassengerTypeEnum(@DrawableRes val drawableRes: Int, val displayOrder: Int) {
    /**
     * Lower displayOrder is shown first: ADULT (0), then UNDER_AGE (1), then BABY (2).
     */
    ADULT(R.drawable.q, 0),
    UNDER_AGE(R.drawable.r, 1),
    BABY(R.drawable.s, 2)
}
