/*
 * Converts voucher entities from the travel API layer into the voucher data models, with one
 * function for food-and-beverage vouchers and one for hotel vouchers. Both functions keep no
 * state, so they can be called in any order and any number of times. Nearly every field is copied
 * across unchanged, null values included. The two transformations are decoding the Base64 bar code
 * into raw bytes, which both functions do, and building a display name for food-and-beverage
 * vouchers.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.util

import android.util.Base64
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.common.util.extension.capitalizeName
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FNBVoucherData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.HotelVoucherData

@StabilityInferred(parameters = 0)
internal object VoucherDataMapper {

    /**
     * The display name joins whichever name parts are present, each passed through capitalizeName,
     * with a single space. A null last name gives the capitalized first name with no trailing
     * space. If both names are null, the result is an empty string rather than null. The price
     * label is stored in the value field.
     */
    fun toFnbVoucherData(entity: FNBVoucherEntity): FNBVoucherData =
        FNBVoucherData(
            // Invalid Base64 content yields no bar code instead of an exception
            barCode = entity.fileBase64?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull() },
            scanDescription = entity.scanDescription,
            shopDescription = entity.shopDescription,
            detailDescription = entity.detailDescription,
            validityDescription = entity.validityDescription,
            value = entity.priceLabel,
            flight = entity.flight,
            url = entity.url,
            displayName = listOfNotNull(
                entity.firstName?.capitalizeName(),
                entity.lastName?.capitalizeName()
            ).joinToString(" ")
        )

    /**
     * A null fileBase64 gives a null bar code here as well. Every other hotel field passes
     * straight through with the same name, so a field added to the entity must also be added here
     * to reach the UI.
     */
    fun toHotelVoucherData(entity: HotelVoucherEntity): HotelVoucherData =
        HotelVoucherData(
            // Invalid Base64 content yields no bar code instead of an exception
            barCode = entity.fileBase64?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull() },
            wifi = entity.wifi,
            transportOutboundPickupAddress = entity.transportOutboundPickupAddress,
            accommodationTransportDetail = entity.accommodationTransportDetail,
            additionalServiceMealsTitle = entity.additionalServiceMealsTitle,
            description = entity.description,
            toiletKit = entity.toiletKit,
            hotelAddress = entity.hotelAddress,
            compensationId = entity.compensationId,
            hotelName = entity.hotelName,
            hotelSecurityKey = entity.hotelSecurityKey,
            compensatedPassengers = entity.compensatedPassengers,
            hotelUsageInstruction = entity.hotelUsageInstruction,
            accommodationMealsDetail = entity.accommodationMealsDetail,
            hotelPhone = entity.hotelPhone,
            barcodeDescription = entity.barcodeDescription,
            hotelStaffInstruction = entity.hotelStaffInstruction,
            accommodationDetail = entity.accommodationDetail,
            hotelRestrictionInstruction = entity.hotelRestrictionInstruction,
            flight = entity.flight
        )
}
