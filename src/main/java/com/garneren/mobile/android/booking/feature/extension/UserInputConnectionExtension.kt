/*
 * Turns the user's entered connections into connection requests for the chosen search type. The
 * first entry's origin and destination decide whether anything is built. If either is null, the
 * result is empty. One-way yields a single outbound leg, return adds that leg reversed, and
 * multi-city maps every entry in list order.
 */
package com.garneren.mobile.android.booking.feature.extension

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest

/**
 * Build a [ConnectionRequest] out of a [UserInputConnection] and a [SearchType].
 * @return A list of [ConnectionRequest].
 */
fun List<UserInputConnection>.buildConnectionRequests(searchType: SearchType): List<ConnectionRequest> {
    // first() throws on an empty list, so callers must pass at least one connection.
    val tripStart = this.first().origin
    val tripEnd = this.first().destination
    if (tripStart != null && tripEnd != null) {
        return when (searchType) {
            SearchType.ONE_WAY -> {
                listOf(
                    ConnectionRequest(
                        destination = tripEnd.toStation(),
                        origin = tripStart.toStation()
                    )
                )
            }
            // For example, A to B gives [A→B, B→A].
            SearchType.RETURN -> {
                listOf(
                    ConnectionRequest(
                        destination = tripEnd.toStation(),
                        origin = tripStart.toStation()
                    ),
                    ConnectionRequest(
                        destination = tripStart.toStation(),
                        origin = tripEnd.toStation()
                    )
                )
            }
            // Entries after the first are not checked, so a null origin or destination becomes a
            // null station in its request.
            SearchType.MULTI_CITY -> {
                this.map {
                    ConnectionRequest(
                        destination = it.destination?.toStation(),
                        origin = it.origin?.toStation()
                    )
                }
            }
        }
    } else {
        return emptyList()
    }
}
