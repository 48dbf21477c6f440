/*
 * Pairs a cabin code with a label; both getters return them unchanged.
 */
package com.garneren.mobile.android.feature.referencedata.domain.model

data class CommercialCabin(
    val code: String,
    val label: String
) {
    fun getCabinCode() = code
    fun getCabinLabel() = label
}
