package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ui.base.R

/**
 * Represents the icon resources of each one of the cabin categories
 *
 * @property SEATS L1
 * @property MEALS E1
 * @property IFE z1
 * @property WIFI P1
 * @property LOUNGES D1
 * @property SKYPRIORITY M1
 * @property AF_PRESS J1
 * @property TRAIN_GUARANTEE O1
 */
enum class OnboardCabinCategoryCode(@DrawableRes val iconResourceId: Int) {
    /**
     * iconResourceId has no default, so every new category must name a drawable from the shared UI
     * resources.
     */
    SEATS(R.drawable.L1),
    MEALS(R.drawable.E1),
    IFE(R.drawable.z1),
    WIFI(R.drawable.P1),
    LOUNGES(R.drawable.D1),
    SKYPRIORITY(R.drawable.M1),
    AF_PRESS(R.drawable.J1),
    TRAIN_GUARANTEE(R.drawable.O1),
}
