/*
 * Defines the three gender values, each with a one-letter code and a label read from string
 * resources.
 */
package com.tornetec.android.totoro.clearance.model

import android.content.Context
import com.garneren.mobile.android.clearance_ui.R

/**
 * Enum class representing the 3 possible values for the gender field
 */
enum class GenderType(val code: String) {
    /**
     * findByCode matches these codes exactly, so a lowercase "m" finds nothing.
     */
    Male(code = "M"),
    Female(code = "F"),
    Undetermined(code = "X");

    fun getLocalizedLabel(context: Context): String = when (this) {
        Male -> context.getString(R.string.R)
        Female -> context.getString(R.string.Q)
        Undetermined -> context.getString(R.string.S)
    }
}
