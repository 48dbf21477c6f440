/*
 * A named region with id and code, listing its destinations; the list defaults empty.
 */
package com.garneren.mobile.android.apolloclient.model.alldestinations

import com.garneren.mobile.android.apolloclient.model.common.InspireDestination

data class InspireRegion(
    val id : String,
    val code : String,
    val name: String,
    val inspiredDestinationList: List<InspireDestination> = emptyList()
)
