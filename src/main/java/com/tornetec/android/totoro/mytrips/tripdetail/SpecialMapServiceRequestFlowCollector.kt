/*
 * For each ancillary update, emits the shop ids of offers whose offer list has at least one
 * special service request product class. Offers without links or an offer list, and offers that
 * don't match, are dropped, so the emitted list can be empty.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMapServiceRequestFlowCollector(
    private val collector: FlowCollector<List<String>>
) : FlowCollector<TripDetailDataHelper.AncillariesData> {
    override suspend fun emit(value: TripDetailDataHelper.AncillariesData) {
        collector.emit(
            value.offers.mapNotNull { ancillaryOffer ->
                val isServiceRequest = ancillaryOffer.links?.offerList?.any { offer ->
                    offer.productClass == ProductClass.SPECIAL_SERVICE_REQUEST.className
                }
                if (isServiceRequest == true) ancillaryOffer.shopId else null
            }
        )
    }
}
