/*
 * Turns ancillary offer responses, cart contents and tagged product content entries into
 * EnvironmentItem models: cards, bottom sheets, titles, share text and per-passenger offer rows.
 * Most helpers pick the first content entry with a given tag ("SAF", "MAIN_CONTENT",
 * "CARBON_FOOTPRINT", "HOW", "CONTRIBUTE", "SHARE", "IMPACT") and return null when it is absent.
 * Passenger rows take their enabled and selected state from the environmental offers already in
 * the cart for that same passenger. A surcharge amount read from an offer characteristic replaces
 * {{...}} placeholders in the surcharge card text and, when passed in, in the explanation sheet.
 * The functions share no state and can be called in any order.
 */
@file:JvmName("EnvironmentViewModelKt")

package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui

import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlock
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.SAFExplanationTextBlockItem
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.getProductVersionedContents
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductVersionedContent
import com.garneren.mobile.android.ui.base.R

/**
 * Only the first "SAF" entry is used; the result is null when there is no such entry or its
 * moreDetails list is empty.
 */
fun List<ProductVersionedContent>.getSafDetailText(): String? =
    find { saf ->
        saf.tag == "SAF"
    }?.moreDetails?.firstOrNull()?.title

/**
 * The bought-product item, if the passenger has one, comes first, followed by this passenger's
 * offers in response order. offerIndex counts every environmental offer in the response, so
 * prefixes can skip numbers: if this passenger owns offers 1 and 3, they get "pax_0_offer_1_" and
 * "pax_0_offer_3_".
 */
fun AncillariesPassenger.buildPassengerItems(
    ancillariesEnv: OfferResponse?,
    cart: CartResponse?,
    featureRepository: IFeatureRepository,
    paxIndex: Int
): List<EnvironmentItem> = listOfNotNull(
    products.saf?.let { saf ->
        EnvironmentItem.PaxBoughtProduct(
            paxId = id,
            description = R.string.t1,
            monetaryPrice = saf.prices.find { it.isCurrency() },
            milesPrice = saf.prices.find { it.isMiles() },
            automationPrefix = "pax_${paxIndex}_bought_product_",
        )
    },
) + (ancillariesEnv?.productList
    ?.filterIsInstance<ProductOffer.EnvironmentalOffer>()
    .orEmpty()
    .mapIndexedNotNull { offerIndex, offer ->
        if (offer.passengerId == id) {
            // bundleId is turned into a string so it can be compared with productId; a null cart
            // counts as nothing added for this passenger.
            val bundleIds = cart?.productList
                ?.filterIsInstance<ProductOffer.EnvironmentalOffer>()
                ?.filter { it.passengerId == id }
                ?.map { it.bundleId.toString() }
                ?: emptyList()

            // Compute states
            val isAddedOffer = offer.productId in bundleIds
            // When the cart holds nothing for this passenger, every offer is enabled. Once one is
            // added, only that offer stays enabled. Example: cart has "B", offers "A" and "B": A
            // is enabled=false, selected=false; B is enabled=true, selected=true.
            val anyAdded = bundleIds.isNotEmpty()
            val shouldShowSurcharge = !anyAdded || isAddedOffer

            // Build FB XP badge text if present
            val fbBadgeText = offer
                .productCharacteristicsList
                .find { it.type == "FB_XP" }
                ?.let { characteristic ->
                    characteristic.value
                        .takeIf(String?::isNotNullOrEmpty)
                        ?.let { value ->
                            val unit = characteristic.unit.takeIf(String?::isNotNullOrEmpty)
                            // Value "50" with unit "XP" gives "+50 XP", and an empty unit gives
                            // "+50". A value that fails isNotNullOrEmpty leaves the badge null.
                            val text = listOfNotNull("+$value", unit)
                            text.joinToString(" ")
                        }
                }

            // The title is shown only while the isSafProductTitleEnable flag is on. SAF_INVESTED
            // is matched ignoring case, unlike the exact FB_XP match above. A null productId
            // becomes an empty id.
            EnvironmentItem.PaxOffer(
                id = offer.productId.orEmpty(),
                paxId = id,
                title = offer.name.takeIf { featureRepository.isSafProductTitleEnable },
                description = offer.productCharacteristicsList
                    .find { it.type.equals("SAF_INVESTED", ignoreCase = true) }
                    ?.title,
                xp = fbBadgeText,
                monetaryPrice = offer.priceList.find { it.isCurrency() },
                milesPrice = offer.priceList.find { it.isMiles() },
                productClass = offer.productClass,
                automationPrefix = "pax_${paxIndex}_offer_${offerIndex}_",
                enable = shouldShowSurcharge,
                selected = isAddedOffer,
            )
        } else {
            // Offers for other passengers are dropped here but still use up an offerIndex.
            null
        }
    }
)

fun List<ProductVersionedContent>.getMainContentTitle(): String? =
    find { it.tag == "MAIN_CONTENT" }?.title

/**
 * A sheet is built only when a CARBON_FOOTPRINT entry has at least one moreDetails; the image and
 * descriptions come from that first one. The optional HOW block comes first, then one block per
 * description, and blocks with no items are kept. Each textCard field comes from the first
 * additional description that has that field, so text, link and title may come from different
 * descriptions. The link is dropped when showLink is false.
 */
fun List<ProductVersionedContent>.getCarbonFootprintBottomSheet(
    showLink: Boolean
): EnvironmentItem.CarbonFootprintBottomSheet? = find { it.tag == "CARBON_FOOTPRINT" }
    ?.moreDetails
    ?.firstOrNull()
    ?.let { details ->
        EnvironmentItem.CarbonFootprintBottomSheet(
            titleId = R.string.a1,
            image = details.image,
            textBlocks = listOfNotNull(
                find { tag -> tag.tag == "HOW" }
                    ?.let { saf ->
                        SAFExplanationTextBlock(
                            title = saf.title,
                            items = saf.details.flatMap {
                                // Each detail adds its text as a plain item, then its non-blank
                                // lines as bullets: text "Intro" with lines ["a", " ", "b"] gives
                                // Intro, •a, •b.
                                listOfNotNull(
                                    it.text.takeIf(String?::isNotNullOrEmpty)
                                        ?.let { text ->
                                            SAFExplanationTextBlockItem(
                                                text = text,
                                            )
                                        }
                                ) + it.lines.filterNot(String::isBlank).map { line ->
                                    SAFExplanationTextBlockItem(
                                        text = line,
                                        bulletPoint = true,
                                    )
                                }
                            }
                        )
                    }
            ) + details.descriptions.map { description ->
                SAFExplanationTextBlock(
                    title = description.title,
                    items = description.text.takeIf(String?::isNotNullOrEmpty)
                        ?.let { text ->
                            listOf(
                                SAFExplanationTextBlockItem(
                                    text = text,
                                )
                            )
                        }
                        .orEmpty()
                )
            },
            textCard = SAFExplanationTextBlock(
                items = details.additionalDescriptions
                    .find { description -> description.text.isNotNullOrEmpty() }
                    ?.text?.let { text ->
                        listOf(
                            SAFExplanationTextBlockItem(
                                text = text,
                            )
                        )
                    }
                    .orEmpty(),
                linkLabel = details.additionalDescriptions
                    .find { description -> description.linkLabel.isNotNullOrEmpty() }
                    ?.linkLabel
                    .takeIf { showLink },
                title = details.additionalDescriptions
                    .find { description -> description.title.isNotNullOrEmpty() }
                    ?.title,
            )
        )
    }

/**
 * The description and CO2 label both come from the first emission only. The CTA string resource is
 * set only when showBadge is true.
 */
fun List<ProductVersionedContent>.getCarbonFootprintCard(
    showBadge: Boolean
): EnvironmentItem.CarbonFootprintCard? = find { saf ->
    saf.tag == "CARBON_FOOTPRINT"
}?.let { saf ->
    EnvironmentItem.CarbonFootprintCard(
        title = saf.title,
        description = saf.emission.firstOrNull()?.detailList?.firstOrNull(),
        co2Emission = saf.emission.firstOrNull()?.label,
        image = saf.contentImage,
        bottomSheetCTAId = R.string.Z0.takeIf { showBadge }
    )
}

/**
 * Yields null when there is no CONTRIBUTE entry or its title fails isNotNullOrEmpty.
 */
fun OfferResponse.getSafContributeTitle(): EnvironmentItem.SafContributeTitle? =
    getProductVersionedContents()
        .find { saf ->
            saf.tag == "CONTRIBUTE"
        }
        ?.title
        ?.takeIf(String?::isNotNullOrEmpty)
        ?.let { text ->
            EnvironmentItem.SafContributeTitle(
                title = text
            )
        }

/**
 * Every content entry, whatever its tag, gives one block built from its title and details,
 * followed by one block per moreDetails. Blocks left without items are then filtered out, so
 * title-only entries disappear. The sheet title falls back to an empty string when
 * getSafDetailText finds nothing.
 */
fun List<ProductVersionedContent>.getSafExplanationBottomSheet(
    showLink: Boolean,
    surchargeAmount: String? = null,
): EnvironmentItem.SAFExplanationBottomSheet = EnvironmentItem.SAFExplanationBottomSheet(
    bottomSheetTitle = getSafDetailText().orEmpty(),
    image = find { saf ->
        saf.tag == "MAIN_CONTENT"
    }?.contentImage,
    textBlocks = flatMap { saf ->
        listOf(
            SAFExplanationTextBlock(
                title = saf.title,
                items = saf.details.flatMap {
                    // Without a surchargeAmount the text is kept as is. With amount "12 EUR", "Pay
                    // {{x}} more" becomes "Pay 12 EUR more", and every placeholder is replaced.
                    listOfNotNull(
                        it.text.takeIf(String?::isNotNullOrEmpty)
                            ?.let { text ->
                                SAFExplanationTextBlockItem(
                                    // a {{...}} placeholder takes the surcharge amount, as on the surcharge card
                                    text = surchargeAmount?.let { amount -> text.replace(Regex("\\{\\{(.*?)\\}\\}"), amount) } ?: text,
                                )
                            }
                    ) + it.lines.filterNot(String::isBlank).map { line ->
                        SAFExplanationTextBlockItem(
                            text = line,
                            bulletPoint = true,
                        )
                    }
                }
            )
        ) + saf.moreDetails.map { moreDetail ->
            SAFExplanationTextBlock(
                title = moreDetail.title,
                items = moreDetail.descriptions.mapNotNull { description ->
                    SAFExplanationTextBlockItem(
                        text = description.text.orEmpty(),
                    ).takeIf { it.text.isNotNullOrEmpty() }
                },
                linkLabel = if (showLink && saf.tag == "SAF") {
                    // A link label is set only on blocks from the "SAF" entry, and only when
                    // showLink is true. It is the first non-null linkLabel among that detail's
                    // descriptions.
                    moreDetail.descriptions.mapNotNull { it.linkLabel }.firstOrNull()
                } else {
                    null
                }
            )
        }
    }.filter { block ->
        block.items.isNotEmptyCollection()
    },
)

/**
 * Only the first detail of the SHARE entry is read; empty text gives null.
 */
fun OfferResponse.getSafShareText(): EnvironmentItem.SafShareText? =
    getProductVersionedContents()
        .find { saf ->
            saf.tag == "SHARE"
        }?.details
        ?.firstOrNull()
        ?.text
        ?.takeIf(String?::isNotNullOrEmpty)
        ?.let { text ->
            EnvironmentItem.SafShareText(
                text = text,
            )
        }

/**
 * Each detail text that passes isNotNullOrEmpty becomes one string block. Details without text are
 * skipped, not kept as empty blocks.
 */
fun List<ProductVersionedContent>.getSafSurchargeBottomSheet(): EnvironmentItem.SAFSurchargeBottomSheet? =
    find { saf ->
        saf.tag == "IMPACT"
    }?.let { saf ->
        EnvironmentItem.SAFSurchargeBottomSheet(
            title = saf.title,
            textBlocks = saf.details.mapNotNull { it.text.takeIf(String?::isNotNullOrEmpty) }
        )
    }

/**
 * Characteristics from all environmental offers are searched together, so the first
 * TOTALSAFSURCHARGE found, in offer order, wins.
 */
fun OfferResponse.getSafSurchargeAmount(): String? {
    val charac = productList
        .filterIsInstance<ProductOffer.EnvironmentalOffer>()
        .flatMap(ProductOffer.EnvironmentalOffer::productCharacteristicsList)
        .find {
            it.type == "TOTALSAFSURCHARGE"
        }
        ?: return null

    // Value "12.50" and unit "EUR" give "12.50 EUR". Concatenating a null would produce the text
    // "null", which the takeIf throws away when either part is empty.
    return (charac.value + " " + charac.unit)
        .takeIf { charac.value.isNotNullOrEmpty() && charac.unit.isNotNullOrEmpty() }
}

/**
 * A card needs both a surcharge amount and a CONTRIBUTE first-detail text that contains a {{...}}
 * placeholder. Text without a placeholder gives no card rather than unreplaced text. Example:
 * "Your share {{x}}" with "12 EUR" becomes "Your share 12 EUR".
 */
fun OfferResponse.getSafSurchargeCard(): EnvironmentItem.SafSurchargeCard? {
    val amount = getSafSurchargeAmount()

    if (amount != null) {
        return try {
            getProductVersionedContents()
                .find { contribute ->
                    contribute.tag == "CONTRIBUTE"
                }
                ?.details
                ?.firstOrNull()
                ?.text
                .let { details ->
                    "\\{\\{(.*?)\\}\\}".toRegex().find(
                        input = details.orEmpty()
                    )?.let { details?.replace(Regex("\\{\\{(.*?)\\}\\}"), amount) }
                }?.let { text ->
                    EnvironmentItem.SafSurchargeCard(
                        text = text,
                    )
                }
        } catch (exception: Exception) {
            // Any failure while building the text results in no card
            return null
        }
    }

    // Without a surcharge amount no card is shown, whatever the CONTRIBUTE content holds.
    return null
}
