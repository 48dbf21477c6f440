/*
 * Supplies Compose previews with one list of two onboard cabin descriptions. Both cabins share the
 * same category and amenity lists, so the previews show cabins with full content.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardAmenity
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinCategory
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinCategoryCode
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.OnboardCabinInformation
import com.garneren.mobile.android.ui.base.model.EquipmentType

internal class SampleOnboardCabinInformationProvider : PreviewParameterProvider<List<OnboardCabinInformation>> {
    /**
     * Seats and meals categories, reused by both cabins below.
     */
    private val cabinCategories = listOf(
        OnboardCabinCategory(
            OnboardCabinCategoryCode.SEATS,
            "Seats",
            "Description for seats category"
        ),
        OnboardCabinCategory(OnboardCabinCategoryCode.MEALS, "Meals", "Description for meals category")
    )

    /**
     * Two amenities, also reused by both cabins.
     */
    private val amenities = listOf(
        OnboardAmenity("WIFI", "Wi-Fi", "https://test.png"),
        OnboardAmenity("IFE", "In-flight Entertainment", "https://test.png")
    )

    /**
     * The two cabins differ in several fields. The first sets cabinImageUrl and uses a Flight
     * equipment type, while the second omits cabinImageUrl and falls back to its default value.
     * The second also uses a Bus equipment type, so one preview shows both variants.
     */
    private val cabinInformations = listOf(
        OnboardCabinInformation(
            cabinCode = "ECONOMY",
            cabinName = "Economy",
            cabinImageUrl = "https://test.png",
            originAirlineCode = "KL",
            originAirlineName = "Sample Airline",
            originAirportName = "AMS",
            destinationAirportName = "JFK",
            equipmentType = EquipmentType.Flight(),
            equipmentName = "Boeing 777",
            cabinCategories = cabinCategories,
            amenities = amenities
        ),
        OnboardCabinInformation(
            cabinCode = "BUSINESS",
            cabinName = "Business",
            originAirlineCode = "AF",
            originAirlineName = "Example Airways",
            originAirportName = "JFK",
            destinationAirportName = "CDG",
            equipmentType = EquipmentType.Bus(),
            equipmentName = "Boeing 777",
            cabinCategories = cabinCategories,
            amenities = amenities
        )
    )

    /**
     * The sequence holds a single value, so the provider yields one preview whose list holds both
     * cabins in the order above.
     */
    override val values: Sequence<List<OnboardCabinInformation>> =
        sequenceOf(
            cabinInformations
        )
}
