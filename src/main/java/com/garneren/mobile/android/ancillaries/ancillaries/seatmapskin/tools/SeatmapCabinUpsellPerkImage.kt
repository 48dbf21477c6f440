/*
 * Maps cabin upsell perk names to drawable resources.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import com.garneren.mobile.android.ancillaries.R

enum class SeatmapCabinUpsellPerkImage(val drawableResId: Int) {
    ACCESSORY(R.drawable.h),
    CHANGE(R.drawable.i),
    FLYING_BLUE_MILES_XP(R.drawable.k),
    HAND_BAGGAGE_ALLOWANCE(R.drawable.l),
    LOUNGE_ACCESS(R.drawable.m),
    MERGED_BAGGAGE_ALLOWANCE(R.drawable.n),
    SEAT_SELECTION(R.drawable.o),
    SKY_PRIORITY(R.drawable.p);

    companion object {
        fun findDrawableResId(name: String?): Int {
            // The name must match a constant exactly, case included, and null or any unknown name
            // returns R.drawable.j.
            return entries.find { it.name == name }?.drawableResId ?: R.drawable.j
        }
    }
}
