package com.garneren.mobile.android.ancillaries.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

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
