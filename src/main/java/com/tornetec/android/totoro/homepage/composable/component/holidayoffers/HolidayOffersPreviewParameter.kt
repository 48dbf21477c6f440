/*
 * Supplies one sample HolidayOffersData for Compose previews, holding two campaign cards, a
 * disclaimer, a section title and a button-type call-to-action offer. Preview tooling reads the
 * values sequence and renders the previewed composable once for each element in it.
 */
package com.tornetec.android.totoro.homepage.composable.component.holidayoffers

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import com.tornetec.android.totoro.homepage.model.HolidayOffersData

internal class HolidayOffersPreviewParameter : PreviewParameterProvider<HolidayOffersData> {
    /**
     * The sequence has exactly one element, so a preview bound to this provider renders once. The
     * call-to-action offer sets only id, title, a null imageUrl and the BUTTON type, and relies on
     * the constructor defaults for every other field.
     */
    override val values: Sequence<HolidayOffersData> = sequenceOf(
        HolidayOffersData(
            cards = listOf(
                HolidayOffers(
                    id = 1L,
                    title = "Paris Weekend",
                    description = "Explore the City of Light and enjoy teh best of its culture with this exclusive offer\",",
                    descriptionPrefix = "From €",
                    descriptionHighlighted = "299",
                    imageUrl = "https://example.com/summer.jpg",
                    type = HolidayOfferType.CAMPAIGN,
                    actionUrl = "https://example.com"
                ),
                HolidayOffers(
                    id = 2L,
                    title = "Winter Campaign",
                    description = "Winter specials just for you.",
                    descriptionPrefix = "From €",
                    descriptionHighlighted = "299",
                    imageUrl = "https://example.com/summer.jpg",
                    type = HolidayOfferType.CAMPAIGN,
                    actionUrl = "https://example.com"
                )
            ),
            disclaimer = "Offers are subject to availability.",
            ctaOffers = HolidayOffers(
                id = 4L,
                title = "View All Deals",
                imageUrl = null,
                type = HolidayOfferType.BUTTON
            ),
            title = "Featured Holiday Offers"
        )
    )
}
