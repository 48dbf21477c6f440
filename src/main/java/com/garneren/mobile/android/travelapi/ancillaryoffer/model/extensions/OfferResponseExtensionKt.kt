/*
 * Flattens an offer response's related content into one list of product versioned contents,
 * keeping source order.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductVersionedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedVersionedContent

/**
 * For example, two related contents holding one and two versioned contents, each with two
 * products, give six items. An empty relatedContent gives an empty list.
 */
fun OfferResponse.getProductVersionedContents(): List<ProductVersionedContent> =
    this.relatedContent.map {
        it.relatedVersionedContentList
    }.fold(mutableListOf()) { acc: MutableList<RelatedVersionedContent>, list: List<RelatedVersionedContent> ->
        acc.addAll(list)
        acc
    }.map {
        it.productVersionedContentList
    }.fold(mutableListOf()) { acc: MutableList<ProductVersionedContent>, list: List<ProductVersionedContent> ->
        acc.addAll(list)
        acc
    }
