/*
 * Room entity for one featured deal, stored in the FeaturedDeal table and tied to a DealsMarket
 * row through marketId.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The cascade removes a market's deals when the market is deleted. The marketId index speeds
 * lookups by market and the cascade check.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = DealsMarket::class,
        parentColumns = ["id"],
        childColumns = ["marketId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["marketId"])],
    tableName = "FeaturedDeal"
)
/**
 * The dates, the booking interval and the price have no default, so callers must pass them, even
 * as null.
 */
class FeaturedDeal(
    var tripTypeCode: String? = null,
    var tripTypeLabel: String? = null,
    var cabinClassCode: String? = null,
    var cabinClassLabel: String? = null,
    var departureDate: Long?,
    var returnDate: Long?,
    var originIataLocation: String? = null,
    var destinationIataCode: String? = null,
    var destinationIataLabel: String? = null,
    var countryCode: String? = null,
    var countryLabel: String? = null,
    var fareType: String? = null,
    var bookingDateInterval: Long?,
    var imagePath: String? = null,
    var bestPrice: Double?,
    val minimumDuration: Int? = null,
    val minimumDurationUnit: String? = null,
    val maximumDuration: Int? = null,
    val maximumDurationUnit: String? = null,
) {
    /**
     * Declared in the body rather than the constructor, so Room sets this column through its
     * setter.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    /**
     * Defaults to 0 and must hold an existing DealsMarket id before insert to satisfy the foreign
     * key.
     */
    var marketId: Long = 0
}
