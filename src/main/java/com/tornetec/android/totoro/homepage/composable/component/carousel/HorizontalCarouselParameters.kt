/*
 * Supplies sample carousel data for Compose previews: one card with title and subtitle resources
 * and four items that share a description, each with its own name and image address.
 */
package com.tornetec.android.totoro.homepage.composable.component.carousel

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HPCarouselComponentCard
import com.garneren.mobile.android.homepage.model.HPCarouselComponentItem

class HorizontalCarouselParameters : PreviewParameterProvider<HPCarouselComponentCard> {
    /**
     * Shared by all four sample items, so changing it changes the text of every preview item.
     */
    private val sampleDescription = "Enjoy exclusive and guaranteed best rates with our partner Hertz."

    /**
     * A sequence of exactly one card, so a preview using this provider renders once; the items all
     * use destination code 1 and an empty url, and differ only in name and in the image path
     * suffix.
     */
    private val sampleCards = sequenceOf(
        HPCarouselComponentCard(
            titleRes = R.string.homepage_partners_maintitle,
            subtitleRes = R.string.homepage_partners_subtitle,
            items = listOf(
                HPCarouselComponentItem(
                    destinationCode = "1",
                    name = "Your car 1",
                    description = sampleDescription,
                    url = "",
                    imageUrl = "https://images.example/images/meta/IDname/CITY-PAR-1"
                ),
                HPCarouselComponentItem(
                    destinationCode = "1",
                    name = "Your car 2",
                    description = sampleDescription,
                    url = "",
                    imageUrl = "https://images.example/images/meta/IDname/CITY-PAR-2"
                ),
                HPCarouselComponentItem(
                    destinationCode = "1",
                    name = "Your car 3",
                    description = sampleDescription,
                    url = "",
                    imageUrl = "https://images.example/images/meta/IDname/CITY-PAR-3"
                ),
                HPCarouselComponentItem(
                    destinationCode = "1",
                    name = "Your car 4",
                    description = sampleDescription,
                    url = "",
                    imageUrl = "https://images.example/images/meta/IDname/CITY-PAR-4"
                )
            )
        )
    )

    /**
     * Previews read the sample cards from here.
     */
    override val values = sampleCards
}
