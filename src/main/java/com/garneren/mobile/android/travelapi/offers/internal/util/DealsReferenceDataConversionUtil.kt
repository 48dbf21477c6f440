/*
 * Converts deals reference data between network response DTOs, database row models and the public
 * response models. A fetched response can be split by the mapToDB functions into one summary row
 * plus cabin, trip-type and origin rows, or turned directly into the public model by
 * mapToReferenceDealsDataResponse. mapToDealsReferenceDataResponse rebuilds the public model from
 * the stored rows. Both paths resolve the default origin's label against the origins list by
 * matching code.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableCabinTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableTripTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsOriginDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDb
import com.garneren.mobile.android.travelapi.offers.internal.model.referencedata_deals.response.DealCabinDto
import com.garneren.mobile.android.travelapi.offers.internal.model.referencedata_deals.response.DealDefaultValuesDto
import com.garneren.mobile.android.travelapi.offers.internal.model.referencedata_deals.response.DealOriginsDto
import com.garneren.mobile.android.travelapi.offers.internal.model.referencedata_deals.response.DealTripTypeDto
import com.garneren.mobile.android.travelapi.offers.internal.model.referencedata_deals.response.DealsReferenceDataResponseDto
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealCodeValue
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealDefaultValues
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealDestination
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealOrigin
import com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response.DealsReferenceDataResponse

internal fun DealCabinDto.mapToDB() = DealsAvailableCabinTypesDataDb(
    code = code,
    label = label
)

internal fun DealTripTypeDto.mapToDB() = DealsAvailableTripTypesDataDb(
    code = code,
    label = label
)

internal fun DealCabinDto.mapToDealCabin() = DealCodeValue(
    code = code,
    label = label
)

internal fun DealDefaultValuesDto.mapToDealDefaultValues(dealOriginData: List<DealOrigin>): DealDefaultValues {

    // Name and selectedItemLabel take the first entry of dealOriginData whose code equals the
    // default origin's code, else the default origin's city label, else an empty string; e.g. with
    // a matching entry, that entry's name wins over the city label.
    val origin = DealOrigin(
        code = this.origin?.code,
        name = dealOriginData.firstOrNull { it.code == this.origin?.code }?.name ?: this.origin?.city?.label ?: "",
        type = this.origin?.type,
        selectedItemLabel = dealOriginData.firstOrNull { it.code == this.origin?.code }?.selectedItemLabel ?: this.origin?.city?.label ?: ""
    )

    // Every nested value is built even when the matching DTO part is null, so callers get objects
    // holding null fields rather than null objects; destination's cityCode is taken from the DTO's
    // type.
    return DealDefaultValues(
        cabin = DealCodeValue(
            code = this.cabin?.code,
            label = this.cabin?.label
        ),
        destination = DealDestination(
            code = this.destination?.code,
            label = this.destination?.label,
            cityCode = this.destination?.type
        ),
        origin = origin,
        tripType = DealCodeValue(
            code = this.tripType?.code,
            label = this.tripType?.label
        )
    )
}

/**
 * Name falls back to an empty string when the city is absent, while selectedItemLabel keeps
 * origin.label as is, which may be null.
 */
internal fun DealOriginsDto.mapToDealOrigin() = DealOrigin(
    code = origin.code,
    name = origin.city?.label ?: "",
    type = origin.type,
    selectedItemLabel = origin.label
)

/**
 * Both labels are stored as non-null, using an empty string when missing, so an origin read back
 * through mapToOrigin can carry "" where the direct mapping gives null.
 */
internal fun DealOriginsDto.mapToOriginDB() = DealsOriginDataDb(
    code = origin.code,
    type = origin.type,
    label = origin.city?.label ?: "",
    selectedItemLabel = origin.label ?: ""
)

internal fun DealTripTypeDto.mapToDealTripType() = DealCodeValue(code = code, label = label)
/**
 * dealOriginLabel prefers the label of the origins entry whose code matches the default origin,
 * then the default's city label; lastUpdate records the current epoch milliseconds at mapping
 * time, not the server's time.
 */
internal fun DealsReferenceDataResponseDto.mapToDB() = DealsReferenceDataDb(
    market = this.market,
    dealOriginType = this.defaultValues?.origin?.type,
    dealOriginCode = this.defaultValues?.origin?.code,
    dealOriginLabel = this.origins.firstOrNull { it.origin.code == this.defaultValues?.origin?.code }?.origin?.label
        ?: this.defaultValues?.origin?.city?.label,
    defaultCabinCode = this.defaultValues?.cabin?.code,
    defaultCabinLabel = this.defaultValues?.cabin?.label,
    defaultTripTypeCode = this.defaultValues?.tripType?.code,
    defaultTripTypeLabel = this.defaultValues?.tripType?.label,
    lastUpdate = System.currentTimeMillis()
)

internal fun DealsAvailableCabinTypesDataDb.mapToCabin() = DealCodeValue(
    code = code,
    label = label
)
internal fun DealsAvailableTripTypesDataDb.mapToTripType() = DealCodeValue(
    code = code,
    label = label
)
internal fun DealsReferenceDataResponseDto.mapToReferenceDealsDataResponse(): DealsReferenceDataResponse {
    // Origins are mapped once and reused both as the returned list and as the lookup for the
    // default origin's name.
    val origins = this.origins.map { it.mapToDealOrigin() }
    return DealsReferenceDataResponse(
        cabins = this.cabins.map { it.mapToDealCabin() },
        defaultDealValues = this.defaultValues?.mapToDealDefaultValues(origins),
        market = this.market,
        tripTypes = this.tripTypes.map { it.mapToDealTripType() },
        origins = origins
    )
}

/**
 * The stored label, which holds the city label, becomes the name.
 */
internal fun DealsOriginDataDb.mapToOrigin() = DealOrigin(
    code = code,
    name = label,
    type = type,
    selectedItemLabel = selectedItemLabel
)

/**
 * Default values are always built here, even if the stored defaults are all null, unlike the DTO
 * path where a missing defaultValues gives null. Destination is not passed, and the single stored
 * dealOriginLabel fills both name and selectedItemLabel of the default origin.
 */
internal fun DealsReferenceDataDb.mapToDealsReferenceDataResponse(
    cabinsReferenceDataDb: List<DealsAvailableCabinTypesDataDb>,
    tripsReferenceDataDb: List<DealsAvailableTripTypesDataDb>,
    originsReferenceDataDb: List<DealsOriginDataDb>
) = DealsReferenceDataResponse(
    cabins = cabinsReferenceDataDb.map { it.mapToCabin() },
    defaultDealValues = DealDefaultValues(
        cabin = DealCodeValue(
            code = this.defaultCabinCode,
            label = this.defaultCabinLabel
        ),
        origin = DealOrigin(
            code = this.dealOriginCode,
            type = this.dealOriginType,
            name = this.dealOriginLabel,
            selectedItemLabel = this.dealOriginLabel
        ),
        tripType = DealCodeValue(
            code = this.defaultTripTypeCode,
            label = this.defaultTripTypeLabel
        )
    ),
    market = this.market,
    tripTypes = tripsReferenceDataDb.map { it.mapToTripType() },
    origins = originsReferenceDataDb.map { it.mapToOrigin() }
)
