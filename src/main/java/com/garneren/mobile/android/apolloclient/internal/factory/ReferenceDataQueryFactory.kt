package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.ReferenceDataQuery
import com.garneren.android.trinity.fragment.CabinClassList
import com.garneren.android.trinity.fragment.ReferenceLocation
import com.garneren.mobile.android.apolloclient.model.enums.OriginType
import com.garneren.mobile.android.apolloclient.model.referencedata.CabinClass
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataForSearch
import com.garneren.mobile.android.apolloclient.model.referencedata.ReferenceDataQueryData
import com.garneren.mobile.android.apolloclient.model.referencedata.SearchItemLocation

/**
 * Factory function to transform a ReferenceLocation into a SearchItemLocation
 */
internal fun ReferenceLocation.toSearchItemLocation() = SearchItemLocation(
    code = code,
    title = title,
    subTitle = subTitle,
    secondaryLabel = secondaryLabel,
    type = OriginType.valueOfCode(type)
)

/**
 * Factory method to map the ReferenceDataQuery.ReferenceData model into a ReferenceDataForSearch
 */
internal fun ReferenceDataQuery.ReferenceData.toReferenceDataForSearch() = ReferenceDataForSearch(
    market = this.market,
    defaultLocation = this.defaultLocation?.referenceLocation?.toSearchItemLocation(),
    locations = this.locations.map { it.referenceLocation.toSearchItemLocation() },
    cabinsList = this.cabinClasses.map { it.cabinClassList.toCabinClass() },
)

/**
 * Factory method to map the ReferenceDataQuery.DealReferenceData model into a ReferenceDataForSearch
 */
internal fun ReferenceDataQuery.DealReferenceData.toReferenceDataForSearch() = ReferenceDataForSearch(
    market = this.market,
    defaultLocation = this.defaultLocation?.referenceLocation?.toSearchItemLocation(),
    locations = this.locations.map { it.referenceLocation.toSearchItemLocation() },
    cabinsList = this.cabinClasses.map { it.cabinClassList.toCabinClass() },
)

/**
 * Factory method to map the ReferenceDataQuery.Data model into a ReferenceDataQueryData
 */
internal fun ReferenceDataQuery.Data?.toReferenceDataQueryData() = ReferenceDataQueryData(
    referenceData = this?.referenceData?.toReferenceDataForSearch(),
    dealReferenceData = this?.dealReferenceData?.toReferenceDataForSearch()
)

/**
 * Factory function to transform a CabinClassList into a CabinClass
 */
internal fun CabinClassList.toCabinClass() = CabinClass(
    code = classCode,
    label = className
)
