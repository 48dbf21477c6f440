/*
 * Turns the CMS holiday-offer layout into one flat, ordered list of offers for display. Sections
 * are gathered from every content entry, and each section contributes an optional tab header
 * followed by its mapped subsections. Subsections are routed by a case-insensitive type string to
 * small builders, and any type not listed is dropped. Missing text fields become empty strings
 * instead of nulls.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.factory

import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers.HolidayOfferDataDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers.HolidayOffersDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers.SubSectionsItemDto

/**
 * Flattens the CMS page layout and maps it to a domain list of [HolidayOffers].
 *
 * The layout tree is: content[].sections[] → subSections[]
 * A "tab" section with a non-blank title adds a [HolidayOfferType.SUBTITLE] header
 * carrying the section data's eventValue.
 */
internal fun HolidayOffersDto?.toHolidayOffers(): List<HolidayOffers> {
    // A null receiver, null data, null content or a null content entry each just contribute
    // nothing, so the result is an empty list rather than an exception.
    val allSections = this?.data?.content
        ?.flatMap { it?.sections.orEmpty() }
        .orEmpty()

    // Using flatMap keeps the page order: each section's header comes before its own items, and
    // sections follow one another in source order.
    return allSections.filterNotNull().flatMap { section ->
        val headerOffer = if (section.type.equals("tab", ignoreCase = true)) {
            section.data?.let { data ->
                data.title
                    ?.takeIf { it.isNotBlank() }
                    ?.let { title ->
                        HolidayOffers(
                            type = HolidayOfferType.SUBTITLE,
                            title = title,
                            eventValue = data.eventValue,
                        )
                    }
            }
        } else null

        // mapNotNull removes unsupported types, and also CAMPAIGN or BUTTON items whose data is
        // null.
        val contentOffers = section.subSections.orEmpty().mapNotNull { it.toOffer() }

        // Example: a tab section titled "Summer" holding a CAMPAIGN item and an item of another
        // type yields [SUBTITLE "Summer", CAMPAIGN].
        listOfNotNull(headerOffer) + contentOffers
    }
}

/**
 * Converts a [SubSectionsItemDto] to [HolidayOffers], or returns null for unsupported types.
 */
private fun SubSectionsItemDto.toOffer(): HolidayOffers? = when {
    type.equals("CAMPAIGN", ignoreCase = true) -> data?.toCampaignOffer()
    type.equals("BUTTON", ignoreCase = true) -> data?.toButtonOffer()
    // Disclaimer and subtitle read value from the item itself, so they are emitted even when data
    // is null.
    type.equals("DISCLAIMERTEXT", ignoreCase = true) -> toDisclaimerTextOffer()
    type.equals("SUBTITLE", ignoreCase = true) -> toSubtitleOffer()
    else -> null
}

/**
 * A null value still emits a subtitle, with an empty title.
 */
private fun SubSectionsItemDto.toSubtitleOffer() = HolidayOffers(
    type = HolidayOfferType.SUBTITLE,
    title = value.orEmpty(),
)

private fun SubSectionsItemDto.toDisclaimerTextOffer() = HolidayOffers(
    type = HolidayOfferType.DISCLAIMERTEXT,
    title = value.orEmpty(),
)

/**
 * fromText is stored as currency and priceText as price; any missing field, including a missing
 * image or link, becomes an empty string.
 */
private fun HolidayOfferDataDto.toCampaignOffer() = HolidayOffers(
    type = HolidayOfferType.CAMPAIGN,
    title = title.orEmpty(),
    subTitle = subTitle.orEmpty(),
    currency = fromText.orEmpty(),
    price = priceText.orEmpty(),
    imageUrl = image?.url.orEmpty(),
    redirectionUrl = link?.url.orEmpty(),
)

/**
 * A null link still emits a button whose title, subtitle and URL are all empty.
 */
private fun HolidayOfferDataDto.toButtonOffer() = HolidayOffers(
    type = HolidayOfferType.BUTTON,
    title = link?.text.orEmpty(),
    subTitle = link?.ariaLabel.orEmpty(),
    redirectionUrl = link?.url.orEmpty(),
)
