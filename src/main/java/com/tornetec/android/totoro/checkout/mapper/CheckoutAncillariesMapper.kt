/*
 * Turns offered ancillary products into partner items for display, keeping only products whose
 * title passes isNotNullOrEmpty and resolving each item's partner type and icon from its product
 * class.
 */
package com.tornetec.android.totoro.checkout.mapper

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.tornetec.android.totoro.partners.helpers.PartnersHelper
import com.tornetec.android.totoro.partners.model.PartnerItem

object CheckoutAncillariesMapper {
    fun mapToPartnerItems(productList: List<OfferedProductDetail>): List<PartnerItem> =
        productList.filter { it.title.isNotNullOrEmpty() }.map { item ->

            val (partnerType, iconResId) = PartnersHelper.resolvePartnerTypeAndIcon(item.productClass)

            // The logo is the first image whose description equals "Logo" ignoring case, so "LOGO"
            // matches; a missing logo or a null deep link becomes an empty string.
            PartnerItem(
                type = partnerType,
                title = item.title,
                subtitle = item.subtitle,
                image = iconResId,
                imageLink = item.imageList.find { media ->
                    media.description.equals("Logo", true)
                }?.href ?: "",
                redirectionUrl = item.deepLink ?: "",
                eventValue = item.code
            )
        }
}
