/*
 * Saves and reads deal markets and their featured deals with Room, linking each deal to its market
 * through marketId. saveMarketDealsData first deletes any market stored under the same code. It
 * then inserts the market and its deals and writes the new row ids back onto the objects it was
 * given. loadAllFeaturedDeals finds a market by code and fills its featuredDeals from a second
 * query.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.DealsMarket
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.FeaturedDeal

@Dao
abstract class DealsDao {

    @Transaction
    @Query("SELECT * FROM DealsMarket")
    abstract suspend fun getAllDealsMarket(): List<DealsMarket>?

    @Transaction
    @Query("SELECT * FROM DealsMarket WHERE id = :featuredDealId")
    abstract suspend fun getDealMarket(featuredDealId: Long?): DealsMarket?

    @Transaction
    @Query("SELECT * FROM DealsMarket WHERE marketCode = :marketCode")
    abstract suspend fun getDealsMarket(marketCode: String?): DealsMarket?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDealsMarket(market: DealsMarket): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFeatureDealsSpecificToMarket(featuredDeals: List<FeaturedDeal>): Array<Long>

    @Query("SELECT * FROM FeaturedDeal WHERE marketId = :id")
    abstract suspend fun loadFeaturedDeals(id: Long): List<FeaturedDeal>?

    @Transaction
    suspend fun loadAllFeaturedDeals(market: String?): DealsMarket? {
        return getDealsMarket(market)?.apply {
            // A null query result becomes an empty list, so a market that is found never leaves
            // with a null deal list.
            featuredDeals = loadFeaturedDeals(id) ?: emptyList()
        }
    }

    @Transaction
    suspend fun saveMarketDealsData(dealsMarket: DealsMarket) {
        deleteFeatureDealsSpecificToMarket(dealsMarket)

        // The delete runs before this check. A market that has a code but no deals still clears
        // the stored row for that code, and nothing new is written.
        if (dealsMarket.marketCode == null || !dealsMarket.featuredDeals.isNotNullOrEmpty()) return

        // The generated id must be set before the deals are saved, because each deal copies it
        // into marketId.
        dealsMarket.id = insertDealsMarket(dealsMarket)
        saveFeatureDealsSpecificToMarket(dealsMarket)
    }

    @Query("DELETE FROM DealsMarket WHERE id = :id")
    abstract suspend fun deleteDealsMarket(id: Long)

    @Transaction
    suspend fun deleteFeatureDealsSpecificToMarket(dealsMarket: DealsMarket?) {
        // A null market or code binds NULL, and marketCode = NULL matches no row in SQL, so
        // nothing is deleted.
        getDealsMarket(dealsMarket?.marketCode)?.id?.let { deleteDealsMarket(it) }
    }

    private suspend fun saveFeatureDealsSpecificToMarket(dealsMarket: DealsMarket) {
        dealsMarket.featuredDeals.forEach {
            it.marketId = dealsMarket.id
        }

        val marketIds: Array<Long> = insertFeatureDealsSpecificToMarket(dealsMarket.featuredDeals)

        // The row ids come back in list order. For example, deals [A, B] returning [7, 8] gives A
        // id 7 and B id 8.
        marketIds.forEachIndexed { index, id ->
            dealsMarket.featuredDeals[index].id = id
        }
    }

    /**
     * Several deals of one market can share a destination code, so this returns a list.
     */
    @Query("SELECT * FROM FeaturedDeal WHERE marketId = :id AND destinationIataCode = :destinationIataCode")
    abstract suspend fun getFeaturedDealDetail(id: Long, destinationIataCode: String): List<FeaturedDeal>?

    @Query("SELECT * FROM DealsMarket WHERE isActive = 1")
    abstract suspend fun getSelectedCityDealMarket(): DealsMarket?

    @Query("UPDATE DealsMarket SET isActive = 0 WHERE marketCode != :marketCode")
    abstract suspend fun updateDealsMarketSelection(marketCode: String)
}
