package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.models

import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.enums.ShareTripViewTypeEnum
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette

/**
 * Data class for representing share trip data.
 *
 * This class is used to store trip data that needs to be shared. It has a flag to check if the flight logo must be displayed, flight info view text color, share trip view type, airline logo, travel date, travel month, travel year, origin and destination airport IATA codes, origin and destination city names, country, and flight duration.
 *
 * @property isFlightLogoToBeDisplayed Flag to check if the flight logo must be displayed.
 * @property flightInfoViewTextColor The color of the flight information view text.
 * @property shareTripViewTypeEnum The type of share trip view (ticket view, camera frame view, bottom background color view, rotate view).
 * @property airlineLogo The resource ID of the airline logo.
 * @property travelDate The travel date.
 * @property travelMonth The travel month.
 * @property travelYear The travel year.
 * @property originIataCode The IATA code of the origin airport.
 * @property originCityName The name of the origin city.
 * @property destinationIataCode The IATA code of the destination airport.
 * @property destinationCityName The name of the destination city.
 * @property country The country.
 * @property flightDuration The duration of the flight.
 */

data class ShareTripData(
    val isFlightLogoToBeDisplayed: Boolean = false,
    val flightInfoViewTextColor: Color? = null,
    val shareTripViewTypeEnum: ShareTripViewTypeEnum = ShareTripViewTypeEnum.TICKET_VIEW,
    val airlineLogo: Int? = null,
    val travelDate: String? = null,
    val travelMonth: String? = null,
    val travelYear: String? = null,
    val originIataCode: String? = null,
    val originCityName: String? = null,
    val destinationIataCode: String? = null,
    val destinationCityName: String? = null,
    val country: String? = null,
    val flightDuration: String? = null
) {
    /**
     * The factory builds one ShareTripData for each view type, so the caller gets a complete set
     * from a single set of trip values.
     */
    companion object {
        /**
         * Creates a list of ShareTripData objects.
         *
         * This function creates a list of ShareTripData objects based on the provided parameters and returns a list of ShareTripData objects with different values to specify the view to be displayed.
         *
         * @param aeroColors The color scheme to use for the ShareTripData objects.
         * @param travelDate The travel date.
         * @param travelMonth The travel month.
         * @param travelYear The travel year.
         * @param originIataCode The IATA code of the origin airport.
         * @param originCityName The name of the origin city.
         * @param destinationIataCode The IATA code of the destination airport.
         * @param destinationCityName The name of the destination city.
         * @param country The country.
         * @param flightDuration The duration of the flight.
         * @param airlineLogo The resource ID of the airline logo.
         * @param backgroundAirlineLogo The resource ID of the airline logo used by the bottom background color and rotate views.
         * @return A list of ShareTripData objects.
         */

        fun createShareTripDataList(
            aeroColors: AeroPalette,
            travelDate: String?,
            travelMonth: String?,
            travelYear: String?,
            originIataCode: String?,
            originCityName: String?,
            destinationIataCode: String?,
            destinationCityName: String?,
            country: String?,
            flightDuration: String?,
            airlineLogo: Int = R.drawable.airline_logo,
            backgroundAirlineLogo: Int = R.drawable.airline_logo_background
        ): List<ShareTripData> {
            // This base object holds the trip fields shared by every view, so each entry below
            // changes only the fields specific to its view. Its text colour starts as the ticket
            // text colour. The flag stays false and the view type stays TICKET_VIEW until each
            // copy sets them. The trip values are passed through as given, so null inputs stay
            // null in every entry.
            val shareTripData = ShareTripData(
                flightInfoViewTextColor = aeroColors.shareTripColors.ticketTextColor,
                airlineLogo = airlineLogo,
                travelDate = travelDate,
                travelMonth = travelMonth,
                travelYear = travelYear,
                originIataCode = originIataCode,
                originCityName = originCityName,
                destinationIataCode = destinationIataCode,
                destinationCityName = destinationCityName,
                country = country,
                flightDuration = flightDuration
            )
            // None of the four copies can be null, so this always returns four entries, in this
            // order: ticket, camera frame, bottom background colour, rotate. Ticket and camera
            // frame views show the flight logo and keep the ticket text colour and the regular
            // airline logo. Bottom background colour and rotate views leave the logo flag false,
            // and switch to the background text colour and backgroundAirlineLogo, so their text
            // stays readable on those backgrounds.
            return listOfNotNull(
                shareTripData.copy(
                    isFlightLogoToBeDisplayed = true,
                    shareTripViewTypeEnum = ShareTripViewTypeEnum.TICKET_VIEW
                ),
                shareTripData.copy(
                    isFlightLogoToBeDisplayed = true,
                    shareTripViewTypeEnum = ShareTripViewTypeEnum.CAMERA_FRAME_VIEW
                ),
                shareTripData.copy(
                    flightInfoViewTextColor = aeroColors.shareTripColors.backgroundViewTextColor,
                    shareTripViewTypeEnum = ShareTripViewTypeEnum.BOTTOM_BACKGROUND_COLOR_VIEW,
                    airlineLogo = backgroundAirlineLogo
                ),
                shareTripData.copy(
                    flightInfoViewTextColor = aeroColors.shareTripColors.backgroundViewTextColor,
                    shareTripViewTypeEnum = ShareTripViewTypeEnum.ROTATE_VIEW,
                    airlineLogo = backgroundAirlineLogo
                )
            )
        }
    }
}
