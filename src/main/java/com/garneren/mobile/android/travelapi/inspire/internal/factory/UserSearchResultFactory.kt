/*
 * Converts in both directions between the stored search entities, where each search is flattened
 * into scalar columns, and the nested SearchResult model built from Stopover, Code, Connection and
 * Pax. Reading goes through toSearchResult, which maps the preferred, recent and recommended rows
 * with the private helpers above it. Writing goes through toUserSearchResult, which passes only
 * market to the constructor and assigns the three search fields afterwards. The round trip can
 * lose data: only one cabin, one connection's endpoints and two departure dates survive. The
 * recent and recommended paths repeat the same mapping field for field.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.Code
import com.garneren.mobile.android.travelapi.inspire.entity.Connection
import com.garneren.mobile.android.travelapi.inspire.entity.Pax
import com.garneren.mobile.android.travelapi.inspire.entity.PreferredSearch
import com.garneren.mobile.android.travelapi.inspire.entity.Search
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.Stopover
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserPreferredSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult

/**
 * Picture URL columns become Stopover.picture, cabinCode becomes Code.system and cabinLabel
 * becomes Code.value; toUserPreferredSearch reverses exactly this pairing.
 */
private fun UserPreferredSearch.toPreferredSearch() = PreferredSearch(
    origin = Stopover(code = originCode, system = originType, picture = originPictureUrl),
    destination = Stopover(code = destinationCode, system = destinationType, picture = destinationPictureUrl),
    cabin = Code(system = cabinCode, value = cabinLabel)
)

/**
 * Two identical mappers exist because the recent and recommended pax entities are separate types.
 */
private fun UserRecentSearchPax.toPax() = Pax(type, count)

private fun UserRecommendedSearchPax.toPax() = Pax(type, count)

/**
 * The outbound Connection is always created, even when every connection column is null, so the
 * result has at least one connection. A second, reversed Connection is added only when
 * connectionReturnDate passes isNotNullOrEmpty. Example: origin A, destination B, departure D1 and
 * return D2 give [A→B on D1, B→A on D2].
 */
private fun UserRecentSearch.toSearchEntity() = Search(
    origin = Stopover(code = originCode, system = originType, picture = originPictureUrl),
    destination = Stopover(code = destinationCode, system = destinationType, picture = destinationPictureUrl),
    cabins = listOf(Code(system = cabinCode, value = cabinLabel)),
    bookingFlow = bookingFlow,
    connections = listOfNotNull(
        Connection(
            departureDate = connectionDepartureDate,
            origin = Stopover(code = connectionOriginCode, system = connectionOriginType, picture = connectionOriginPictureUrl),
            destination = Stopover(code = connectionDestinationCode, system = connectionDestinationType, picture = connectionDestinationPictureUrl)
        ),
        if (connectionReturnDate.isNotNullOrEmpty()) Connection(
            departureDate = connectionReturnDate,
            origin = Stopover(code = connectionDestinationCode, system = connectionDestinationType, picture = connectionDestinationPictureUrl),
            destination = Stopover(code = connectionOriginCode, system = connectionOriginType, picture = connectionOriginPictureUrl)
        ) else null
    ),
    pax = passengers.map { it.toPax() }
)

/**
 * Builds the Search the same way as for recent searches, so equal column values give equal
 * results.
 */
private fun UserRecommendedSearch.toSearchEntity() = Search(
    origin = Stopover(code = originCode, system = originType, picture = originPictureUrl),
    destination = Stopover(code = destinationCode, system = destinationType, picture = destinationPictureUrl),
    cabins = listOf(Code(system = cabinCode, value = cabinLabel)),
    bookingFlow = bookingFlow,
    connections = listOfNotNull(
        Connection(
            departureDate = connectionDepartureDate,
            origin = Stopover(code = connectionOriginCode, system = connectionOriginType, picture = connectionOriginPictureUrl),
            destination = Stopover(code = connectionDestinationCode, system = connectionDestinationType, picture = connectionDestinationPictureUrl)
        ),
        if (connectionReturnDate.isNotNullOrEmpty()) Connection(
            departureDate = connectionReturnDate,
            origin = Stopover(code = connectionDestinationCode, system = connectionDestinationType, picture = connectionDestinationPictureUrl),
            destination = Stopover(code = connectionOriginCode, system = connectionOriginType, picture = connectionOriginPictureUrl)
        ) else null
    ),
    pax = passengers.map { it.toPax() }
)

/**
 * Converts a UserSearchResult local data model to a global SearchResult
 * @return the global SearchResult
 */
@Suppress("UNUSED")
fun UserSearchResult.toSearchResult() = SearchResult(
    favourite = preferredSearch?.toPreferredSearch(),
    recent = recentSearches.map { it.toSearchEntity() },
    recommended = recommendedSearches.map { it.toSearchEntity() }
)

/**
 * A null favourite yields null, so the stored preferredSearch is cleared rather than kept; a
 * missing origin, destination or cabin turns its columns into nulls.
 */
private fun SearchResult.toUserPreferredSearch() = favourite?.let {
    UserPreferredSearch(
        originCode = it.origin?.code,
        originType = it.origin?.system,
        originPictureUrl = it.origin?.picture,
        destinationCode = it.destination?.code,
        destinationType = it.destination?.system,
        destinationPictureUrl = it.destination?.picture,
        cabinCode = it.cabin?.system,
        cabinLabel = it.cabin?.value
    )
}

private fun Pax.toUserRecentSearchPax() = UserRecentSearchPax(
    type = type,
    count = count
)

/**
 * Only the first cabin is kept, and the connection endpoints come from the first connection alone.
 */
private fun SearchResult.toUserRecentSearches() = recent.map { search ->
    val cabin = search.cabins?.firstOrNull()
    val firstConnection = search.connections?.firstOrNull()
    // The return date is taken from the last connection, whatever its route.
    val lastDepartureDate = search.connections?.lastOrNull()?.departureDate
    // A null connections list counts as zero connections.
    val numerOfConnections = search.connections?.size ?: 0
    // connectionReturnDate is set only for two or more connections. Example: three connections
    // store the third one's date as the return date and drop the second entirely. With one
    // connection the return stays null, so reading it back yields one connection again.
    UserRecentSearch(
        originCode = search.origin?.code,
        originType = search.origin?.system,
        originPictureUrl = search.origin?.picture,
        destinationCode = search.destination?.code,
        destinationType = search.destination?.system,
        destinationPictureUrl = search.destination?.picture,
        cabinCode = cabin?.system,
        cabinLabel = cabin?.value,
        bookingFlow = search.bookingFlow,
        connectionDepartureDate = firstConnection?.departureDate,
        connectionReturnDate = if (numerOfConnections > 1) lastDepartureDate else null,
        connectionOriginCode = firstConnection?.origin?.code,
        connectionOriginType = firstConnection?.origin?.system,
        connectionOriginPictureUrl = firstConnection?.origin?.picture,
        connectionDestinationCode = firstConnection?.destination?.code,
        connectionDestinationType = firstConnection?.destination?.system,
        connectionDestinationPictureUrl = firstConnection?.destination?.picture
    ).also {
        // passengers is assigned after construction, and a null pax list is stored as an empty
        // list, so reading it back gives an empty pax list, not null.
        it.passengers = search.pax?.map { pax ->
            pax.toUserRecentSearchPax()
        } ?: emptyList()
    }
}

private fun Pax.toUserRecommendedSearchPax() = UserRecommendedSearchPax(
    type = this.type,
    count = this.count
)

/**
 * Follows the same flattening rules as toUserRecentSearches, with the same loss of extra cabins
 * and middle connections.
 */
private fun SearchResult.toUserRecommendedSearches() = recommended.map { search ->
    val cabin = search.cabins?.firstOrNull()
    val firstConnection = search.connections?.firstOrNull()
    val lastDepartureDate = search.connections?.lastOrNull()?.departureDate
    val numerOfConnections = search.connections?.size ?: 0
    UserRecommendedSearch(
        originCode = search.origin?.code,
        originType = search.origin?.system,
        originPictureUrl = search.origin?.picture,
        destinationCode = search.destination?.code,
        destinationType = search.destination?.system,
        destinationPictureUrl = search.destination?.picture,
        cabinCode = cabin?.system,
        cabinLabel = cabin?.value,
        bookingFlow = search.bookingFlow,
        connectionDepartureDate = firstConnection?.departureDate,
        connectionReturnDate = if (numerOfConnections > 1) lastDepartureDate else null,
        connectionOriginCode = firstConnection?.origin?.code,
        connectionOriginType = firstConnection?.origin?.system,
        connectionOriginPictureUrl = firstConnection?.origin?.picture,
        connectionDestinationCode = firstConnection?.destination?.code,
        connectionDestinationType = firstConnection?.destination?.system,
        connectionDestinationPictureUrl = firstConnection?.destination?.picture
    ).also {
        // As for recent searches, a null pax list is stored as an empty list.
        it.passengers = search.pax?.map { pax ->
            pax.toUserRecommendedSearchPax()
        } ?: emptyList()
    }
}

/**
 * Converts a global SearchResult to a local data UserSearchResult model
 * @return the local UserSearchResult
 */
@Suppress("Unused")
fun SearchResult.toUserSearchResult() = UserSearchResult(
    market = market
).also {
    // Each assignment reads only this SearchResult, so the three may run in any order.
    it.recentSearches = toUserRecentSearches()
    it.recommendedSearches = toUserRecommendedSearches()
    it.preferredSearch = toUserPreferredSearch()
}
