package com.garneren.mobile.android.ancillaries.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent.RelatedContentTag
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse

/**
 * Data class representing the details of a PESA product.
 *
 * @property title The title of the PESA detail.
 * @property imageUrl The URL of the image associated with the PESA detail.
 * @property details The list of details for the PESA.
 */
@Parcelize
data class PesaDetail(
    val title: String,
    val imageUrl: String?,
    val details: List<Detail>
) : Parcelable {

    /**
     * Data class representing a detail of the PESA.
     *
     * @property title The title of the detail.
     * @property sections The list of sections in the detail.
     */
    @Parcelize
    data class Detail(
        val title: String?,
        val sections: List<Section>
    ) : Parcelable

    /**
     * Data class representing a section of the PESA detail.
     *
     * @property title The title of the section.
     * @property description The description of the section.
     */
    @Parcelize
    data class Section(
        val title: String? = null,
        val description: String? = null
    ) : Parcelable
}

/**
 * Extension fun to map the PESA popup content of a [SeatMapResponse] to a [PesaDetail]
 */
fun SeatMapResponse.buildPesaDetail(): PesaDetail? {
    // Only the first related content tagged as the PESA popup is read; any later ones are ignored.
    val productContent = this.relatedContent.firstOrNull {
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
            imageUrl = mainContent?.contentImage?.href,
            details = listOfSections
        )
        return pesaDetail
    } else {
        return null
    }
}
