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

/**
 * Fetches one offer link and adds its products and related content to the shared lists, which
 * the sibling fetches fill too, so they are written under a lock. The products are read as offers
 * of the asked class (fetchOffer reads every product as an Allianz insurance offer).
 */
private suspend fun fetchProductOffer(
    repository: AncillariesPurchaseRepository,
    link: String,
    productClass: ProductClass?,
    productList: MutableList<ProductOffer>,
    relatedContent: MutableList<RelatedContent>
) {
    val offer = if (productClass != null) repository.ancillaryOfferRepository.getProductOffer(link, productClass)
    else repository.ancillaryOfferRepository.fetchOffer(link)
    offer?.let { response ->
        synchronized(productList) {
            productList.addAll(response.productList.filter { productClass == null || it.productClass == productClass.className })
            relatedContent.addAll(response.relatedContent)
        }
    }
}
