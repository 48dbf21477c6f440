/*
 * Gson model of one cart detail entry: optional steps, tag, title, label, image and allergens,
 * plus the JSON "text" array mapped to descriptionList, which is empty rather than null when the
 * key is absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.ImageDto
import com.google.gson.annotations.SerializedName

internal data class DetailDto(
    @SerializedName("steps") val steps: List<StepDto>? = null,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("text") val descriptionList: List<String> = emptyList(),
    @SerializedName("title") val title: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("image") val image: ImageDto? = null,
    @SerializedName("allergens") val allergens: AllergensDto? = null
) {
    /**
     * Nested allergen block with its own title and lines; here "text" stays nullable, unlike the
     * outer descriptionList.
     */
    data class AllergensDto(
        @SerializedName("title") val title: String? = null,
        @SerializedName("text") val text: List<String>? = null
    )
}
