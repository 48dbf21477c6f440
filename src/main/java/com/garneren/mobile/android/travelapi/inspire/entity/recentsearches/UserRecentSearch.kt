/*
 * Room table row for one recent search: route, cabin, booking flow and a second connection leg
 * with its own string dates and endpoints. Passenger counts belong to the separate
 * UserRecentSearchPax entity, not to this table.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.recentsearches

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class UserRecentSearch(
    @PrimaryKey
    var id: Long = 0,
    var searchResultId: Long = 0,
    val originCode: String?,
    val originType: String?,
    val originPictureUrl: String?,
    val destinationCode: String?,
    val destinationType: String?,
    val destinationPictureUrl: String?,
    val cabinCode: String?,
    val cabinLabel: String?,
    val bookingFlow: String?,
    val connectionDepartureDate: String?,
    val connectionReturnDate: String?,
    val connectionOriginCode: String?,
    val connectionOriginType: String?,
    val connectionOriginPictureUrl: String?,
    val connectionDestinationCode: String?,
    val connectionDestinationType: String?,
    val connectionDestinationPictureUrl: String?
){
    @Ignore
    var passengers: List<UserRecentSearchPax> = emptyList()
}
