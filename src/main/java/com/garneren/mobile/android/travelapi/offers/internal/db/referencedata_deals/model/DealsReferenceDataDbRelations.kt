/*
 * Room relation holder that loads one DealsReferenceDataDb row with its child rows from three
 * tables. Each child row is matched where its refId equals the parent's id.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Each list defaults to empty, so a parent with no matching children still builds. Room fills each
 * relation with its own query.
 */
internal data class DealsReferenceDataDbRelations(
    @Embedded val referenceDataDb: DealsReferenceDataDb,

    @Relation(
        entity = DealsAvailableCabinTypesDataDb::class,
        entityColumn = "refId",
        parentColumn = "id"
    ) val cabins: List<DealsAvailableCabinTypesDataDb> = emptyList(),

    @Relation(
        entity = DealsAvailableTripTypesDataDb::class,
        entityColumn = "refId",
        parentColumn = "id"
    ) val tripTypes: List<DealsAvailableTripTypesDataDb> = emptyList(),

    @Relation(
        entity = DealsOriginDataDb::class,
        entityColumn = "refId",
        parentColumn = "id"
    ) val origins: List<DealsOriginDataDb> = emptyList()
)
