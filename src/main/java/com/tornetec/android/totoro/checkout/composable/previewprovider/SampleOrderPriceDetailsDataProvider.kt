/*
 * Supplies one fixed order price detail sample to Compose previews.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.tornetec.android.totoro.checkout.viewmodel.data.OrderPriceDetailData
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class SampleOrderPriceDetailsDataProvider : PreviewParameterProvider<OrderPriceDetailData> {
    /**
     * Built once per provider instance. Arguments are positional, so their order must follow the
     * OrderPriceDetailData constructor, and every EUR amount here is hard-coded.
     */
    private val orderPriceDetailData = OrderPriceDetailData(
        false,
        Price(0.0, null, "EUR"),
        null,
        Price(1000.0, null, "EUR"),
        null,
        null,
        null,
        null,
        Price(1000.0, null, "EUR"),
        Price(1000.0, null, "EUR"),
        null,
        false,
        null
    )

    /**
     * A one-element sequence, so each preview using this provider renders exactly one variant.
     */
    override val values: Sequence<OrderPriceDetailData> = sequenceOf(orderPriceDetailData)
}
