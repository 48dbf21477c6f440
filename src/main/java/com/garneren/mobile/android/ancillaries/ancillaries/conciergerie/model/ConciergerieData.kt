/*
 * Models the rows of the Conciergerie screen as a closed set of types: a header, a selectable
 * product and a footer holding grouped lines. Each row carries a uuid string; headers and footers
 * get a fresh random one, while a product reuses its productId.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model

import androidx.annotation.StringRes
import java.util.UUID

/**
 * Base type of the Conciergerie items; each item carries a unique id.
 */
sealed class ConciergerieData(val uuid: String = UUID.randomUUID().toString()) {

    /**
     * The generated equals and hashCode compare only these constructor fields, so the inherited
     * random uuid is ignored.
     */
    data class Header(@StringRes val mainTitle: Int, val imageTitle: String, val imageUrl: String?) : ConciergerieData()

    data class Product(
        val productId: String,
        val productCode: String,
        val segmentId: String,
        val title: String?,
        val description: String?,
        val paxList: List<String>,
        val monetaryPrice: String?,
        val milesPrice: String?,
        val checked: Boolean,
        val productSelectionRequired: String?,
        val displayPax: Boolean,
        val enabled: Boolean
    ) : ConciergerieData(productId)

    data class Footer(val title: String?, val data: List<FooterData>) : ConciergerieData() {
        data class FooterData(val text: String?, val lines: List<String>)
    }
}
