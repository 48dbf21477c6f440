package com.tornetec.android.totoro.dealdetail.interfaces

import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData

interface DealDetailActions {
    fun onClose()
    fun onShareDeal(codeOrigin: String?, codeArrivalCity: String?)
    /**
     * codeOrigin must be non-null here but may be null in onShareDeal, and deal may be null.
     */
    fun onDealSelected(deal: DealDetailData?, codeOrigin: String, codeArrivalCity: String?)
}
