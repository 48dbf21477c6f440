/*
 * Declares the callbacks a host receives when a deal is selected or shared, each passing the deal
 * and an optional cabin class.
 */
package com.tornetec.android.totoro.alldeals.interfaces

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal

interface IAllDealsActivityCallback {
    /**
     * selectedCabinClass may be null; implementations must accept that.
     */
    fun onDealSelected(deal: BestDeal, isFromSearchBar: Boolean, selectedCabinClass: String?)

    fun onDealShared(deal: BestDeal, dealDestinationCode: String, selectedCabinClass: String?)
}
