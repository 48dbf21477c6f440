package com.garneren.mobile.android.ui.base.model

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.ui.base.R

/** The airlines whose logos and travel classes the app knows, by IATA code. */
enum class Airline(val code: String, @param:DrawableRes val logoRes: Int) {
    AIR_FRANCE("AF", R.drawable.airline_logo_af),
    KLM("KL", R.drawable.airline_logo_kl),
    TRANSAVIA("HV", R.drawable.airline_logo_hv),
    TRANSAVIA_FRANCE("TO", R.drawable.airline_logo_to);

    companion object {
        /** The airline with this code (any case), or null. */
        fun fromCode(code: String): Airline? = entries.firstOrNull { it.code.equals(code, ignoreCase = true) }
    }
}
