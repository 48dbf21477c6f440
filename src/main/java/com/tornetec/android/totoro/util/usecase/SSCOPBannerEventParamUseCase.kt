/*
 * Picks the analytics event name and label for the banner, depending on whether it follows a
 * rebooking.
 */
package com.tornetec.android.totoro.util.usecase

class SSCOPBannerEventParamUseCase {
    fun getSscopEventName(afterRebooking: Boolean): String =
        if (afterRebooking) "sscop_after_rebooking" else "sscop"

    fun getSscopEventLabel(afterRebooking: Boolean): String =
        if (afterRebooking) "REBOOKING SUCCESSFUL" else "CANCELLATION"
}
