/*
 * Implements the food-and-beverage repository by passing each call unchanged to the injected
 * CompensationComponent, with no caching, mapping or error handling of its own. Every method is
 * suspend, so callers run it in a coroutine, and any exception thrown by the component reaches
 * them directly.
 */
package com.garneren.mobile.android.cul.foodandbeverage

import com.garneren.mobile.android.travelapi.fnb_compensation_api.CompensationComponent
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBGenerateVoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FnBUiPassenger
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher

class FoodAndBeverageRepository(
    private val reservationComponent: CompensationComponent
) : IFoodAndBeverageRepository {

    override suspend fun generateVoucher(
        referenceLinks: List<FnBUiPassenger>,
        pdfFormat: Boolean
    ): FNBGenerateVoucherResponse {
        // The passenger list and PDF flag go through as given; an empty list is not checked here.
        return reservationComponent.generateVoucher(referenceLinks, pdfFormat)
    }

    override suspend fun getEligibleCompensation(bookingCode: String): FNBEligibleCompensationResponse {
        // The booking code is not validated here, so a blank code reaches the component as is.
        return reservationComponent.callEligibleCompensation(bookingCode)
    }

    override suspend fun getIssueCompensation(notActivatedVoucherList: List<NotActivatedVoucher>): FNBIssueCompensationResponse {
        // The caller picks which not-activated vouchers to issue; the list is forwarded without
        // filtering.
        return reservationComponent.callIssueCompensation(notActivatedVoucherList)
    }
}
