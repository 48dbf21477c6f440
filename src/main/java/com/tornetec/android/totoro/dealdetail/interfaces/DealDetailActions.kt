package com.tornetec.android.totoro.dealdetail.interfaces

import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData

interface DealDetailActions {
    fun onClose()
    fun onShareDeal(content: String?, title: String?)
    /**
     * destinationCode must be non-null, while deal and tripType may be null.
     */
    fun onDealSelected(deal: DealDetailData?, destinationCode: String, tripType: String?)
}
