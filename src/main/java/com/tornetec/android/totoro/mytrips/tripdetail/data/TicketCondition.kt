/*
 * Models ticket condition entries as a sealed hierarchy of Intro, Conditions and Outro, so a when
 * over TicketCondition can be exhaustive without an else branch.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType

@Stable
sealed class TicketCondition {

    @Stable
    data class Conditions(
        val type: ConditionType,
        val title: String?,
        val commercialText: String?,
        val taxChangeText: String?,
        val phoneAdminFeeText: String?,
        val initialFareRefundDetails: Details?,
        val afterDepartureDetails: Details?,
        val beforeDepartureDetails: Details?,
        val extraCostsDetails: Details?,
    ) : TicketCondition() {
        /**
         * Title and text pair, both nullable; each of the four Details slots above may also be
         * null.
         */
        data class Details(
            val title: String?,
            val text: String?,
        )
    }

    data class Intro(
        val tripText: String?,
        val connectionSize: Int,
    ) : TicketCondition()

    @Stable
    data class Outro(
        val travelClassText: String?,
    ) : TicketCondition()
}
