/*
 * Builds, compares, filters and turns suggested-search records into card content.
 * createRecentSearch turns the user's current search inputs into a RECENT record.
 * containsEquivalent lets a caller, such as the DAO's save, skip a duplicate before storing it.
 * filterSuggestedSearchData uses matchesFilter to keep the stored records that fit the current
 * flow, search type and cabin, newest first. buildCardContent resolves one record against the
 * available cabins. The object holds no state, so the calls can come in any order.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchType
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

object SuggestedSearchDataHelper {

    /**
     * Checks if a list already contains an equivalent [SuggestedSearchData], ignoring IDs.
     */
    fun List<SuggestedSearchData>.containsEquivalent(
        suggestedSearchData: SuggestedSearchData
    ): Boolean {
        // Compares every field except suggestedSearchDataId, type, backgroundImageUrl and
        // flowType, so two searches that differ only in those fields count as equivalent. paxTypes
        // is compared as a list, so the order of entries matters.
        return any { existing ->
            existing.inboundDate == suggestedSearchData.inboundDate &&
                    existing.outboundDate == suggestedSearchData.outboundDate &&
                    existing.cabinClassCode == suggestedSearchData.cabinClassCode &&
                    existing.paxTypes == suggestedSearchData.paxTypes &&
                    existing.searchType == suggestedSearchData.searchType &&
                    existing.originAirportCode == suggestedSearchData.originAirportCode &&
                    existing.destinationAirportCode == suggestedSearchData.destinationAirportCode
        }
    }

    fun createRecentSearch(
        searchType: SearchType,
        userInputConnection: UserInputConnection,
        flowType: FlowType,
        selectedCabinClassCode: String,
        travelParty: List<PassengerTypeData>,
        destinationVisualUrl: String?
    ): SuggestedSearchData {
        val suggestedSearchType = SuggestedSearchType.RECENT
        val outboundDate = userInputConnection.outboundDate
        val inboundDate = userInputConnection.inboundDate

        // inboundDate is dropped for ONE_WAY so a one-way record never keeps a return date left in
        // the input. Origin and destination are stored only by code and are null when the input
        // has no airport.
        return SuggestedSearchData(
            searchType = searchType,
            type = suggestedSearchType,
            cabinClassCode = selectedCabinClassCode,
            outboundDate = outboundDate,
            inboundDate = if (searchType == SearchType.ONE_WAY) null else inboundDate,
            paxTypes = toPassengerData(travelParty),
            backgroundImageUrl = destinationVisualUrl,
            flowType = flowType,
            originAirportCode = userInputConnection.origin?.code,
            destinationAirportCode = userInputConnection.destination?.code
        )
    }

    fun buildCardContent(
        data: SuggestedSearchData,
        originStopover: Stopover?,
        destinationStopover: Stopover?,
        commercialCabins: List<CommercialCabin>
    ): SuggestedSearchCardContent? {
        // A record whose cabinClassCode is not in commercialCabins gives no card at all. This
        // includes every record when commercialCabins is empty.
        val selectedCabin = commercialCabins.firstOrNull { it.code == data.cabinClassCode }
        if (selectedCabin == null) return null

        // A missing flowType defaults to EBT, the same way matchesFilter treats a null stored
        // flowType.
        return SuggestedSearchCardContent(
            searchType = data.searchType,
            flowType = data.flowType ?: FlowType.EBT,
            originAirport = originStopover,
            destinationAirport = destinationStopover,
            backgroundUrl = data.backgroundImageUrl,
            totalPax = data.paxTypes,
            outboundDateText = data.outboundDate,
            inboundDateText = data.inboundDate,
            cabinClass = Pair(
                first = selectedCabin.code,
                second = selectedCabin.label
            )
        )
    }

    fun filterSuggestedSearchData(
        list: List<SuggestedSearchData>,
        flowType: FlowType,
        virtualSearchType: SearchType?,
        virtualCabinClass: String?
    ): List<SuggestedSearchData> {
        // The table key autoincrements, so a descending suggestedSearchDataId puts the most
        // recently inserted records first.
        return list.filter { data ->
            matchesFilter(data, flowType, virtualSearchType, virtualCabinClass)
        }
            .sortedByDescending { it.suggestedSearchDataId }
    }

    fun matchesFilter(
        data: SuggestedSearchData,
        flowType: FlowType,
        searchType: SearchType?,
        cabinClassCode: String?
    ): Boolean {
        // A null searchType accepts every stored search type.
        val searchTypeMatches = searchType == null || data.searchType == searchType

        // Stored SUB records also show in the EBT flow, and a null stored flowType counts as EBT.
        // Examples: stored SUB with flow EBT gives true, stored null with flow SUB gives false,
        // and stored EBT with flow SUB gives false.
        val flowTypeMatches = (data.flowType == FlowType.SUB && flowType == FlowType.EBT) ||
                (data.flowType ?: FlowType.EBT) == flowType

        // Rejects records that have no passengers, any passenger of unknown type, or any entry of
        // type UNACCOMPANIED_MINOR, even alongside other passenger types.
        val paxTypesMatch = !(data.paxTypes.isEmpty() ||
                data.paxTypes.any { it.type == null } ||
                data.paxTypes.any { it.type == PassengerTypeEnum.UNACCOMPANIED_MINOR })

        // The literal "ALL" matches any cabin. Otherwise the codes must be equal, so a null filter
        // never matches a record that has a non-null code.
        val cabinClassMatches = cabinClassCode == "ALL" || data.cabinClassCode == cabinClassCode

        return searchTypeMatches && flowTypeMatches && paxTypesMatch && cabinClassMatches
    }

    /**
     * Maps a list of [PassengerTypeData] to a list of [SuggestedSearchPassengerData].
     */
    private fun toPassengerData(data: List<PassengerTypeData>): List<SuggestedSearchPassengerData> {
        // Counts passengers per type in order of first appearance, since groupBy keeps encounter
        // order. For example, travellers typed A, A, B give entries (A, 2) then (B, 1).
        return data.map { it.passengerTypeHolder.passengerType }
            .groupBy { it }
            .map { (key, value) -> SuggestedSearchPassengerData(key, value.size) }
    }
}
