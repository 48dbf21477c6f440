package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.cul.session.model.User

/**
 * Model representing the header card of the homepage.
 * This card contains the user identity, the booking code, city information, and other relevant header data.
 *
 * @property user The [User] object representing the current user.
 * @property bookingCode Optional booking code. Default is null.
 * @property departureCityName Optional name of the departure city. Default is null.
 * @property arrivalCityName Optional name of the arrival city. Default is null.
 * @property travelImageIataCode Optional IATA code for the travel image. Default is null.
 * @property isCorporate Indicates if the booking is corporate. Default is false.
 * @property isRefreshing Indicates if the header is currently refreshing. Default is false.
 * @property isKidSoloEnabled Indicates if the solo kid feature is enabled. Default is false.
 * @property reservationIsKidsSolo Indicates if the reservation is for a solo kid. Default is false.
 * @property notificationsCount The number of notifications. Default is 0.
 * @property localDepartureDateTime Optional local departure date time. Default is 0.
 */
data class HeaderHomeCard(
    val user: User,
    val bookingCode: String? = null,
    val departureCityName: String? = null,
    val arrivalCityName: String? = null,
    val travelImageIataCode: String? = null,
    val isCorporate: Boolean = false,
    var isRefreshing: Boolean = false,
    val isKidSoloEnabled: Boolean = false,
    val reservationIsKidsSolo: Boolean = false,
    var notificationsCount: Int? = 0,
    var localDepartureDateTime: Long? = 0
): HomeCard("HOME_HEADER_CARD_" + (bookingCode ?: user.identifier ?: "NOT_CONNECTED"))
