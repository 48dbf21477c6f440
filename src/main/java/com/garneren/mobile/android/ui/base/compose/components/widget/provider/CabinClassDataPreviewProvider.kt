package com.garneren.mobile.android.ui.base.compose.components.widget.provider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview parameter provider that supplies different cabin class options with their
 * respective codes and names for preview purposes.
 */
class CabinClassDataPreviewProvider : PreviewParameterProvider<CabinClassDataPreviewProvider.DataClass> {

    /**
     * Data class holding a cabin class representation:
     * - The operating carrier code
     * - The cabin class code (e.g. "ECONOMY", "BUSINESS")
     * - The cabin class name
     */
    data class DataClass(
        val operatingCarrierCode: String,
        val code: String,
        val name: String
    )

    private val baseData = DataClass(
        operatingCarrierCode = "AF",
        code = "ECONOMY",
        name = "Economy"
    )

    /**
     * Besides the uppercase codes, this covers an empty code and a free-text code, and a KL
     * carrier with the base Economy code.
     */
    override val values = sequenceOf(
        baseData,
        baseData.copy(code = "BUSINESS", name = "Business"),
        baseData.copy(operatingCarrierCode = "KL"),
        baseData.copy(code = "", name = "Unknown"),
        baseData.copy(code = "La Premiere", name = "La Premiere")
    )
}
