package com.tornetec.android.totoro.alldeals.interfaces

import com.garneren.mobile.android.apolloclient.model.bestdeals.BestDeal

interface IAllDealsActivityCallback {
    /**
     * inputId may be null; implementations must accept that.
     */
    fun onDealSelected(deal: BestDeal, isFromSearchBar: Boolean, inputId: String?)

    fun onDealShared(deal: BestDeal, destinationReference: String, inputId: String?)
}
