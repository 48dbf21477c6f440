package com.tornetec.android.totoro.partners.helpers

import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import java.util.Locale

internal object PartnersHelper {
    /**
     * Resolves the partner type and the associated icon resource id from its event value.
     * @param eventValue The partner event value, compared case-insensitively to the product class names
     * @return a Pair(PartnerType?, @DrawableRes Int), or (null, 0) when the event value is not recognized
     */
    fun resolvePartnerTypeAndIcon(
        eventValue: String?
    ): Pair<PartnerType?, Int> =
        when (eventValue?.lowercase(Locale.getDefault())) {
            // Each partner type accepts two class names, the plain class and its _PRODUCT variant.
            ProductClass.CAR_SERVICES.className,
            ProductClass.CAR_SERVICES_PRODUCT.className -> PartnerType.CAR_TYPE to R.drawable.icon_car
            ProductClass.ACCOMODATION.className,
            ProductClass.ACCOMMODATION_PRODUCT.className -> PartnerType.HOTEL_TYPE to R.drawable.icon_hotel
            ProductClass.TRANSFER_SERVICES.className,
            ProductClass.TRANSFER_SERVICES_PRODUCT.className -> PartnerType.TRANSFER_TYPE to R.drawable.icon_transfer
            ProductClass.PARKING.className,
            ProductClass.PARKING_PRODUCT.className -> PartnerType.PARKING_TYPE to R.drawable.icon_parking
            ProductClass.TOURS.className,
            ProductClass.TOURS_PRODUCT.className -> PartnerType.ACTIVITIES_TYPE to R.drawable.icon_activities
            else -> null to 0
        }

    fun isRelativeUrl(urlPartner: String): Boolean {
        return urlPartner.isNotEmpty() &&
            !urlPartner.startsWith("http://", ignoreCase = true) &&
            !urlPartner.startsWith("https://", ignoreCase = true)
    }
}
