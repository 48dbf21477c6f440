/*
 * Lays out the trip header at the top-start of the app bar's box by placing TripDetailHeader in a
 * column. It passes on the automation prefix, the header value read from state at composition
 * time, and the optional actions. Because the value is read during invoke, header updates
 * recompose it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import com.tornetec.android.totoro.mytrips.tripdetail.composables.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader as TripDetailHeaderData

/**
 * Trip detail header composable for the app bar.
 * Displays the trip header information in a column.
 */
internal class TripDetailAppBarContent(
    private val automationPrefix: String,
    private val tripDetailHeaderData: State<TripDetailHeaderData?>,
    private val actions: TripDetailActions?,
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header value may be null, and it is forwarded unchanged for TripDetailHeader to
            // handle.
            TripDetailHeader(
                automationPrefix,
                tripDetailHeaderData.value,
                actions,
            )
        }
    }
}
