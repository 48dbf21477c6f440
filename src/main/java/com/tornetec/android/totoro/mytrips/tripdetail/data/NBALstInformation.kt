/*
 * Ties optional NBA information messages to the connection id they belong to.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import com.garneren.mobile.android.travelapi.nba.model.NBAInformationMessages

data class NBALstInformation(
    val connectionId: Int,
    val infos: NBAInformationMessages?
)
