/*
 * Builds fixed food and beverage voucher samples for previews. It decodes shared image bytes,
 * assembles one voucher whose display name comes from the shared normalizeName extension, then
 * copies it with longer raw names. The resulting list is created once and handed out by
 * getSampleVouchers.
 */
@file:JvmName("SampleVoucherDataListPreviewProviderKt")

package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import android.util.Base64
import com.garneren.mobile.android.common.util.extension.normalizeName
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FNBVoucherData

/**
 * Private top-level vals are scoped to their file, so this name does not clash with the
 * identically named bytes in the hotel samples file.
 */
private val previewImageBytes: ByteArray = Base64.decode(
    "iVBORw0KGgoAAAANSUhEUgAAAM4AAACgAQAAAABsmm5DAAABDklEQVR4Xt3WMQpEMQgEUME24FUCtgGvLqQVvMpAWiGb7f4VkvpVMokjEUVOxUYOq6G5KdycMkDXk7MygjAKskhNXqFwXmIYpJKs9AxpMGASW2sr4RkKEdjQGm7SfH+f6NWklOiLhg0wBb9Cc4jr1qwdazf0T5RXU7gACmvi/+l1P0JzdFo2vTUJbnB+hKKEUZahTXYre4U8WdYkG5RnpcC+v/JmiirGSXEMmqLrWwFXk2c5NKTU3bQMr5AuO43tQSuMMvMVSrCeq/EU21yn2NortBpDu9UWsbM06RGK4jM0elDMfWavRyh7JwS4tPMe/q22q8mnzdUbnyhnUs9vyjfTNO9o53A0OQdW0byffhJHOtlEbhiyAAAAAElFTkSuQmCC",
    Base64.DEFAULT
)

/**
 * listOfNotNull drops any null result from normalizeName before joinToString(" ") runs, so no
 * extra space appears; if both parts were null, the name would be an empty string.
 */
private val sampleVoucher = FNBVoucherData(
    imageBytes = previewImageBytes,
    description = "scan this barcode at the cashier",
    termsAndConditions = "You can use this voucher in shops and restaurants that use iCoupons in the AMS Airport",
    redemptionLocations = "View eligible restaurants and shops",
    importantInformation = "Valid for 48 hours. This voucher can only be redeemed once and is non-refundable.",
    flightNumber = "KL1234",
    voucherValue = "Value: EUR 15.00",
    customerServiceUrl = "url",
    displayName = listOfNotNull(
        "firstname".normalizeName(),
        "lastName".normalizeName()
    ).joinToString(" ")
)

/**
 * Differs from the first voucher only in displayName, and the mixed-case long inputs check how
 * normalized long names fit the layout.
 */
private val sampleVouchers = listOf(
    sampleVoucher,
    sampleVoucher.copy(
        displayName = listOfNotNull(
            "veryLONGname".normalizeName(),
            "AlsoVerylonglastNAME".normalizeName()
        ).joinToString(" ")
    )
)

/**
 * Read by SampleVoucherDataListPreviewProvider; always returns the same two-item list.
 */
fun getSampleVouchers(): List<FNBVoucherData> = sampleVouchers
