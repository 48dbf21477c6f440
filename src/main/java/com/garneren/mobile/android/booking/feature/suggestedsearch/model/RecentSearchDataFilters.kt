/*
 * Groups the flow type, search type, cabin class code and stopovers of a recent search, and
 * compares instances by these four values.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.model

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers

data class RecentSearchDataFilters(
    val flowType: FlowType,
    val searchType: SearchType,
    val cabinClassCode: String,
    val stopovers: Stopovers
)
