/*
 * Feeds hand-built SeatMapResponse values to buildPesaDetail and checks the PesaDetail it returns.
 * Only related content whose tag is the popup's is read. Its MainContent entry gives the title,
 * the image and the first detail, and its additionalContent entry gives a second detail built from
 * ContentDetail items. A response without the popup, or a popup with only a title, gives null.
 */
package com.garneren.mobile.android.ancillaries.common.model

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The PESA (paid extra seat) information page of the seat map is built from the seat map's
 * "PESA Popup" related content.
 */
class PesaDetailTest {

    /**
     * Wraps the given contents in related content carrying the tag buildPesaDetail looks for.
     */
    private fun popup(vararg contents: ProductContent) =
        RelatedContent(tag = "PESA Popup", productContentList = contents.toList())

    @Test
    fun pesaPopupGivesTitleImageAndSections() {
        // This entry has the MainContent tag too but sits under another related-content tag, so
        // its title must not show.
        val response = SeatMapResponse(
            relatedContent = listOf(
                RelatedContent(tag = "PESA offer", productContentList = listOf(ProductContent(tag = "MainContent", title = "Not this one"))),
                popup(
                    ProductContent(
                        tag = "MainContent",
                        title = "Extra seat",
                        contentImage = ContentImage(href = "https://img/pesa.png"),
                        descriptionList = listOf("Book the seat next to you", "More room", "Priority boarding")
                    ),
                    ProductContent(
                        tag = "additionalContent",
                        details = listOf(
                            ContentDetail(title = "Conditions", descriptionList = listOf("Same booking", "Not refundable")),
                            ContentDetail(title = null, descriptionList = emptyList())
                        )
                    )
                )
            )
        )

        // Asserted non-null because this response has a popup with an image and descriptions.
        val detail = response.buildPesaDetail()!!

        assertEquals("Extra seat", detail.title)
        assertEquals("https://img/pesa.png", detail.imageUrl)
        // The first description is the main detail's title, the others its sections.
        assertEquals("Book the seat next to you", detail.details[0].title)
        assertEquals(listOf("More room", "Priority boarding"), detail.details[0].sections.map { it.description })
        // Additional content: empty details are dropped, descriptions joined by lines.
        assertEquals(listOf(PesaDetail.Section("Conditions", "Same booking\nNot refundable")), detail.details[1].sections)
    }

    @Test
    fun noPesaPopupOrNothingToShowGivesNoDetail() {
        assertNull(SeatMapResponse().buildPesaDetail())
        // A popup whose main content has only a title counts as nothing to show.
        assertNull(SeatMapResponse(relatedContent = listOf(popup(ProductContent(tag = "MainContent", title = "Extra seat")))).buildPesaDetail())
    }
}
