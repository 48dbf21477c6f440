/*
 * Supplies Compose previews with one value, the sample hotel voucher list.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.HotelVoucherData

class SampleHotelVoucherDataListPreviewProvider : PreviewParameterProvider<List<HotelVoucherData>> {
    /**
     * There is one entry, so each preview using this provider renders once.
     */
    override val values: Sequence<List<HotelVoucherData>> = sequenceOf(
        getSampleHotelVouchers()
    )
}
