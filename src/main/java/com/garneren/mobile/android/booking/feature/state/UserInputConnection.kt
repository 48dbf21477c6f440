package com.garneren.mobile.android.booking.feature.state

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import java.time.LocalDate

/**
 * One leg of the search form as the user filled it in: airports and dates, each unset until chosen.
 */
data class UserInputConnection(
    val origin: Stopover? = null,
    val destination: Stopover? = null,
    val outboundDate: LocalDate? = null,
    val inboundDate: LocalDate? = null,
)
