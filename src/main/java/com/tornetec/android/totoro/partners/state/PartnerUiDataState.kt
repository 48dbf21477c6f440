/*
 * Models partner-list loading as one of four states; only Success carries items, and its list
 * defaults to empty.
 */
package com.tornetec.android.totoro.partners.state

import com.tornetec.android.totoro.partners.model.PartnerItem

sealed class PartnerUiDataState {

    data object Loading : PartnerUiDataState()

    data object Error : PartnerUiDataState()

    data object Empty : PartnerUiDataState()

    data class Success(
        val partnerList: List<PartnerItem> = emptyList(),
    ) : PartnerUiDataState()

}
