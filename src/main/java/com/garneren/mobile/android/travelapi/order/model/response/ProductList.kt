package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class representing a list of products available.
 * Includes seat, baggage, lounge, environmental, nature regeneration, meal, flight, insurance, time to think, connectivity,
 * change pass, special services, and conciergerie products.
 * The class is parcelable to allow passing between Android components.
 */
@Parcelize
data class ProductList(
    val seatProducts: List<Product> = listOf(),
    val baggageProducts: List<Product> = listOf(),
    val loungeProducts: List<Product> = listOf(),
    val environmentalProducts: List<Product> = listOf(),
    val natureRegenerationProducts: List<Product> = listOf(),
    val mealProducts: List<Product> = listOf(),
    val flightProduct: FlightProduct? = null,
    val insuranceProduct: InsuranceProduct? = null,
    val timeToThinkProduct: TimeToThinkProduct? = null,
    val connectivityProducts: List<Product> = listOf(),
    val changePassProduct: Product? = null,
    val specialServicesProducts: List<Product> = listOf(),
    val conciergerieProducts: List<Product> = listOf()
): Parcelable
