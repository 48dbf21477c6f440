package com.garneren.mobile.android.ancillaries.common.model

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent.RelatedContentTag
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse

/**
 * Extension fun to map the PESA popup content of a [SeatMapResponse] to a [PesaDetail]
 */
fun SeatMapResponse.buildPesaDetail(): PesaDetail? {
    // Only the first related content tagged as the PESA popup is read; any later ones are ignored.
    val productContent = this.relatedContents.firstOrNull {
        it.tag == RelatedContentTag.PESA_POPUP.value
    }

    val mainContent = productContent?.productContentList?.firstOrNull {
        it.tag == RelatedContentTag.MAIN_CONTENT.value
    }

    // The first description becomes the title and each remaining one a section, so three
    // descriptions give a title and two sections; it is dropped when both are empty.
    val listOfTemplate = mainContent.takeIf { it != null }?.let {
        PesaDetail.Detail(
            title = it.descriptionList.firstOrNull(),
            sections = it.descriptionList.drop(1).map { element -> PesaDetail.Section(description = element) }
        ).takeIf { item ->
            item.title.isNotNullOrEmpty() || item.sections.isNotEmpty()
        }
    }

    // Only details with a title or descriptions are kept, each detail's descriptions joined by
    // newlines into one section.
    val listOfDetail: PesaDetail.Detail? = productContent?.productContentList?.let { content ->
        content.firstOrNull {
            it.tag == RelatedContentTag.ADDITIONAL_CONTENT.value
        }.takeIf { it != null }
            ?.let {
                PesaDetail.Detail(
                    title = null,
                    sections =
                        it.details
                            .filter { detail ->
                                detail.title.isNotNullOrEmpty() || detail.descriptionList.isNotEmptyCollection()
                            }
                            .map { detail ->
                                PesaDetail.Section(
                                    title = detail.title,
                                    description = detail.descriptionList.joinToString("\n")
                                )
                            }
                ).takeIf { item -> item.sections.isNotEmpty() }
            }
    }

    val listOfSections = listOfNotNull(
        listOfTemplate,
        listOfDetail
    )

    // Callers get null rather than a detail with no sections; a missing title becomes an empty
    // string.
    if (listOfSections.isNotEmptyCollection()) {
        val pesaDetail = PesaDetail(
            title = mainContent?.title ?: "",
            image = mainContent?.contentImage?.href,
            sections = listOfSections
        )
        return pesaDetail
    } else {
        return null
    }
}
