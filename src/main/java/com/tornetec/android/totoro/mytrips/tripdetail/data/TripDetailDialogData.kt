/*
 * Describes the dialogs the trip detail screen can show as a closed set of cases. Each case fills
 * its title and body from literal strings, string resource ids, or neither, leaving the unused
 * slots null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.annotation.StringRes
import com.garneren.mobile.android.gomobile.klm.R

sealed class TripDetailDialogData (
    open val title: String?,
    open val message: String?,
    @StringRes open val titleRes: Int?,
    @StringRes open val bodyRes: Int?
) {

    /**
     * Carries only a literal message and the url it refers to; the title and both resource ids are
     * always null.
     */
    data class ThirdPartyRedirection(
        override val message : String,
        val url : String
    ) : TripDetailDialogData(
        title = null,
        message = message,
        titleRes = null,
        bodyRes = null
    )


    data object CancelCheckin : TripDetailDialogData(
        title = null,
        message = null,
        titleRes = R.string.mytrip_checkin_cancel_dialog_box_title,
        bodyRes  = R.string.mytrip_checkin_cancel_dialog_box_body
    )

    /**
     * Has a body resource but no title of either kind.
     */
    data object EmailSummary : TripDetailDialogData(
        title = null,
        message = null,
        titleRes = null,
        bodyRes = R.string.mmb3_email_trip_summary_success
    )
}
