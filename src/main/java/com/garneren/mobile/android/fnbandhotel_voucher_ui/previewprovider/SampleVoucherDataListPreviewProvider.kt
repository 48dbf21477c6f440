/*
 * Supplies Compose previews with the food and beverage voucher sample list as one preview
 * parameter.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FNBVoucherData
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview provider for FNB Vouchers
 */
class SampleVoucherDataListPreviewProvider : PreviewParameterProvider<List<FNBVoucherData>> {
    /**
     * One element, so exactly one preview is rendered, using the whole list.
     */
    override val values: Sequence<List<FNBVoucherData>> = sequenceOf(getSampleVouchers())
}
