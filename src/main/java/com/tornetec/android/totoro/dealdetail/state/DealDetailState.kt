/*
 * Sealed load states for deal detail data; only Success carries a DealDetailData payload, and the
 * other three are singletons.
 */
package com.tornetec.android.totoro.dealdetail.state

import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData

sealed class DealDetailState {
    data object Empty : DealDetailState()
    data object Loading : DealDetailState()
    data class Success(val data: DealDetailData) : DealDetailState()
    data object Error : DealDetailState()
}
