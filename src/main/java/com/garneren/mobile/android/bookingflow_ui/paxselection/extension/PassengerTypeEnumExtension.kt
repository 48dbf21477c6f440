/*
 * Maps a passenger type to the string resource for its label. Types not listed explicitly,
 * including MINOR_YOUTH, fall through to the youth label.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.extension

import androidx.annotation.StringRes
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.bookingflow_ui.R

@StringRes
fun PassengerTypeEnum.stringResource(): Int {
    return when (this) {
        PassengerTypeEnum.ADULT -> R.string.bf_pax_type_adult
        PassengerTypeEnum.CHILD -> R.string.bf_pax_type_child
        PassengerTypeEnum.INFANT -> R.string.bf_pax_type_baby
        PassengerTypeEnum.SENIOR -> R.string.bf_pax_type_senior
        PassengerTypeEnum.STUDENT -> R.string.bf_pax_type_student
        PassengerTypeEnum.UNACCOMPANIED_MINOR -> R.string.bf_pax_type_unaccompanied_minor_label
        else -> R.string.bf_pax_type_youth
    }
}
