package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Dao
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension

@Dao
@Suppress("LongParameterList", "TooManyFunctions")
internal abstract class ReservationDao {
    private suspend fun insertAncillaryDimensions(list: List<ResAncillaryProduct>) {
        val dimensions = mutableListOf<ResDimension>()
        list.forEach { ancillaryProduct ->
            val listDimensions = ancillaryProduct.ssr2?.dimensions
            // Each dimension is stamped with its product's id because loading looks dimensions up
            // by product id alone. Only the dimensions of ssr2 are collected.
            listDimensions?.forEach { it.ancillaryProductId = ancillaryProduct.productId }
            listDimensions?.let { dimensions.addAll(it) }
        }
        // One batch insert for all products; it still runs when no product has ssr2 dimensions.
        insertDimensions(dimensions)
    }

    // When deep, each product gets the dimensions of its requests and its environmental data attached.
    private suspend fun loadAncillaryProductListForPassengerDeep(
        productOwnerId: Long,
        deep: Boolean
    ): List<ResAncillaryProduct> {
        val ancillaryProducts = loadAncillaryProducts(productOwnerId)

        // Shallow loads return products without dimensions or emds attached.
        if (!deep) return ancillaryProducts

        ancillaryProducts.forEach { ancillaryProduct ->
            ancillaryProduct.ssr1?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr2?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr3?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr4?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr5?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.ssr6?.dimensions =
                findDimensionsByOwnerId(ancillaryProduct.productId)
            ancillaryProduct.environmental?.emds = loadEmds(
                ancillaryProduct.productId
            )
        }

        return ancillaryProducts
    }
}
