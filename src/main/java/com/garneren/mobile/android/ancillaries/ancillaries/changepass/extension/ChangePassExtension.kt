/*
 * Maps a change pass offer response into ChangePassViewData for display. Versioned contents are
 * picked by tag: main content feeds title, subtitle and image, product description feeds the text
 * list, and terms and conditions feed the conditions. The first ChangePassOffer supplies id, label
 * and price. Missing pieces become empty strings or lists, except productId and imageUrl, which
 * stay null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.extension

import com.garneren.mobile.android.ancillaries.ancillaries.changepass.constants.ANCILLARY_MAIN_CONTENT_TAG
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.constants.ANCILLARY_PRODUCT_DESCRIPTION_CONTENT_TAG
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.constants.ANCILLARY_TERMS_AND_CONDITIONS_CONTENT_TAG
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.model.ChangePassViewData
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.getProductVersionedContents
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer

internal fun OfferResponse.toChangePassViewData(
    passengers: List<AncillariesPassenger>?,
    isSelected: Boolean
): ChangePassViewData {

    // Each lookup keeps the first content whose tag matches and calls getProductVersionedContents
    // again.
    val mainContent = getProductVersionedContents().find {
        it.tag == ANCILLARY_MAIN_CONTENT_TAG
    }

    val description = getProductVersionedContents().find {
        it.tag == ANCILLARY_PRODUCT_DESCRIPTION_CONTENT_TAG
    }

    val termsAndConditions = getProductVersionedContents().find {
        it.tag == ANCILLARY_TERMS_AND_CONDITIONS_CONTENT_TAG
    }

    // Other product types in productList are ignored.
    val changePassOffer = this.productList.filterIsInstance<ProductOffer.ChangePassOffer>().firstOrNull()

    val id = changePassOffer?.productId

    val title = mainContent?.title.orEmpty()

    // Subtitle and sub description both read the first detail of the main content.
    val subTitle = mainContent?.details?.firstOrNull()?.title.orEmpty()

    val subDescription = mainContent?.details?.firstOrNull()?.text.orEmpty()

    val imageUrl = mainContent?.contentImage?.href

    // Details without text are dropped rather than kept as blanks.
    val details = description?.details?.mapNotNull { it.text } ?: emptyList()

    val conditionsTitle = termsAndConditions?.details?.firstOrNull()?.title.orEmpty()

    val conditionsList = termsAndConditions?.details?.firstOrNull()?.lines ?: emptyList()

    // Reads the same field as conditionsTitle, so both get the same string.
    val conditionsAccordionText = termsAndConditions?.details?.firstOrNull()?.title.orEmpty()

    // Takes the first price for which isCurrency() is true; with none, price is an empty string.
    val price = changePassOffer?.priceList?.firstOrNull { it.isCurrency() }?.formatPrice() ?: ""

    // Joins first and last name with one space; null passengers give an empty list.
    val selectedPassengerNames = passengers?.map {
        it.firstName + " " + it.lastName
    } ?: emptyList()

    val defaultAlt = changePassOffer?.name.orEmpty()


    return ChangePassViewData(
        productId = id,
        title = title,
        subTitle = subTitle,
        subDescription = subDescription,
        imageUrl = imageUrl,
        descriptions = details,
        conditionsTitle = conditionsTitle,
        conditionsList = conditionsList,
        conditionsButton= conditionsAccordionText,
        label = defaultAlt,
        price = price,
        isSelected = isSelected,
        passengerNames = selectedPassengerNames)
}
