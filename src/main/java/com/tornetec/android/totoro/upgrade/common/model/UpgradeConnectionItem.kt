/*
 * Groups one offered Connection with its departure date, passenger count and the cabins it can be
 * upgraded to.
 */
package com.tornetec.android.totoro.upgrade.common.model

import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection

data class UpgradeConnectionItem(
    val connection: Connection,
    val departureDate: String,
    val paxCount: Int,
    val cabinItems: List<UpgradeCabinItem>,
)
