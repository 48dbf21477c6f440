/*
 * Gson model of one advance passenger information document. Whichever of its two nullable fields
 * the JSON fills tells the document's kind. The two nested classes have the same fields, mapped
 * from the same keys including "_links", but they stay separate types.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/** One advance passenger information document: either a supplementary or a travel document. */
class ResApiDocumentDto {
    @SerializedName("supplementaryDocument") val supplementaryDocument: SupplementaryDocumentDto? = null
    @SerializedName("travelDocument") val travelDocument: TravelDocumentDto? = null

    class SupplementaryDocumentDto {
        @SerializedName("number") val number: String? = null
        @SerializedName("carrier") val carrier: ResPairDto? = null
        @SerializedName("_links") val links: ResUpdateDeleteLinksDto? = null
        @SerializedName("status") val status: ResPairDto? = null
    }

    class TravelDocumentDto {
        @SerializedName("number") val number: String? = null
        @SerializedName("carrier") val carrier: ResPairDto? = null
        @SerializedName("_links") val links: ResUpdateDeleteLinksDto? = null
        @SerializedName("status") val status: ResPairDto? = null
    }
}
