/*
 * Stores one suggested search as a Room table row, with its SuggestedSearchType telling favorite,
 * recent and recommended entries apart.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import java.time.LocalDate

@Entity
data class SuggestedSearchData(
    val searchType: SearchType,
    val type: SuggestedSearchType,
    @ColumnInfo
    val cabinClassCode: String? = null,
    val outboundDate: LocalDate? = null,
    val inboundDate: LocalDate? = null,
    val paxTypes: List<SuggestedSearchPassengerData>,
    val backgroundImageUrl: String? = null,
    val flowType: FlowType?,
    val originAirportCode: String?,
    val destinationAirportCode: String?,
    @PrimaryKey val suggestedSearchDataId: Int = 0
)
