/*
 * Supplies sample carousel data for Compose previews: one card whose title and subtitle are string
 * resources and whose four items differ only in title and link. The preview tooling reads the card
 * from the values sequence, and every item reuses one shared description string.
 */
package com.tornetec.android.totoro.homepage.component.carousel

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem
import com.tornetec.android.totoro.R

/**
 * Implementing PreviewParameterProvider lets a preview function take an HPCarouselComponentCard
 * parameter, and the tooling renders one preview for each element of values.
 */
class HorizontalCarouselParameters : PreviewParameterProvider<HPCarouselComponentCard> {
    /**
     * Shared by all four items, so their descriptions are identical and only titles and links vary
     * between them.
     */
    private val defaultDescription = "Enjoy exclusive and guaranteed best rates with our partner Hertz."

    /**
     * sequenceOf holds a single card, which gives one preview; every item has id "1" and an empty
     * ctaLabel, and items keep list order, titled "Your car 1" to "Your car 4".
     */
    override val values =
        sequenceOf(
            HPCarouselComponentCard(
                title = R.string.homepage_partners_maintitle,
                subtitle = R.string.homepage_partners_subtitle,
                items =
                    listOf<HPCarouselComponentItem>(
                        HPCarouselComponentItem(
                            id = "1",
                            title = "Your car 1",
                            description = defaultDescription,
                            ctaLabel = "",
                            ctaLink = "https://images.example/images/meta/IDname/CITY-PAR-1",
                        ),
                        HPCarouselComponentItem(
                            id = "1",
                            title = "Your car 2",
                            description = defaultDescription,
                            ctaLabel = "",
                            ctaLink = "https://images.example/images/meta/IDname/CITY-PAR-2",
                        ),
                        HPCarouselComponentItem(
                            id = "1",
                            title = "Your car 3",
                            description = defaultDescription,
                            ctaLabel = "",
                            ctaLink = "https://images.example/images/meta/IDname/CITY-PAR-3",
                        ),
                        HPCarouselComponentItem(
                            id = "1",
                            title = "Your car 4",
                            description = defaultDescription,
                            ctaLabel = "",
                            ctaLink = "https://images.example/images/meta/IDname/CITY-PAR-4",
                        ),
                    ),
            ),
        )
}
