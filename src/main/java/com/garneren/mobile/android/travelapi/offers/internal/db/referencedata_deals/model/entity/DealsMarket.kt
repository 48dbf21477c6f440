/*
 * Room entity for one deals market, stored in the DealsMarket table. Its featured deals live in
 * the FeaturedDeal table and point back through marketId.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign a new key on insert. downloadDate defaults to the creation time in
 * epoch milliseconds.
 */
@Entity(tableName = "DealsMarket")
class DealsMarket(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var marketCode: String? = null,
    var marketName: String? = null,
    var currency: String? = null,
    var disclaimerText: String? = null,
    var downloadDate: Long = System.currentTimeMillis(),
    var dealOriginType: String? = null,
    var isActive: Int = 0,
    var market: String? = null,
) {
    @Ignore
    var featuredDeals: List<FeaturedDeal> = emptyList()
}
