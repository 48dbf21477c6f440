package com.garneren.mobile.android.ancillaries.repository

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Each link is fetched in its own async child and all are awaited together. If any fetch fails,
 * awaitAll throws. A null links list fetches nothing and returns null.
 */
internal suspend fun CoroutineScope.loadProductOffer(
    links: List<String>?,
    repository: AncillariesPurchaseRepository,
    productClass: ProductClass?,
    productList: MutableList<ProductOffer>,
    relatedContent: MutableList<RelatedContent>
) = links?.map { link ->
    async {
        fetchProductOffer(
            repository,
            link,
            productClass,
            productList,
            relatedContent
        )
    }
}?.awaitAll()
