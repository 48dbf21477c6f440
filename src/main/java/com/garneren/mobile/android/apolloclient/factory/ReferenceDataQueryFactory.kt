package com.garneren.mobile.android.apolloclient.factory

import com.garneren.android.trinity.ReferenceDataQuery
import com.garneren.android.trinity.fragment.ReferenceLocation
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation

/**
 * Mapper ReferenceDataForSearch
 * */
fun ReferenceDataQuery.ReferenceData.mapToReferenceDataForSearch() = ReferenceDataForSearch(
    this.market,
    this.defaultLocation.referenceLocation.maoToSearchItemLocation(),
    locations?.map { location ->
        location.referenceLocation.maoToSearchItemLocation()
    } ?: emptyList()
)

/**
 * Mapper ReferenceDataForSearch
 * */
fun ReferenceDataQuery.DealReferenceData.mapToReferenceDataForSearch() = ReferenceDataForSearch(
    this.market,
    this.defaultLocation.referenceLocation.maoToSearchItemLocation(),
    locations?.map { location ->
        location.referenceLocation.maoToSearchItemLocation()
    } ?: emptyList()
)

/**
 * Mapper SearchItemLocation
 * */
fun ReferenceLocation.maoToSearchItemLocation() = SearchItemLocation(
    this.id,
    this.code,
    this.title,
    this.subTitle,
    this.secondaryLabel,
    OriginType.valueOfCode(this.type)
)

/**
 * Mapper ReferenceDataQueryData
 * */
fun ReferenceDataQuery.Data?.mapToReferenceData() = ReferenceDataQueryData(
    this?.referenceData?.mapToReferenceDataForSearch(),
    this?.dealReferenceData?.mapToReferenceDataForSearch()
)
