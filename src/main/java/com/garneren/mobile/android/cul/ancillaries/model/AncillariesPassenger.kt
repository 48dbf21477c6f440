package com.garneren.mobile.android.cul.ancillaries.model

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

/**
 * Data class representing an ancillary offer passenger
 * @param id the passenger id
 * @param firstName the passenger's first name
 * @param lastName the passenger's last name
 * @param haulTypeList list of the passenger's haul types
 * @param cabinClassList list of the passenger's cabin classes
 * @param originList list of the passenger's origins
 * @param destinationList list of the passenger's destinations
 * @param baggageConditions list of the passenger's baggage conditions
 * @param parentId the passenger's parent id
 * @param tierLevel the passenger's flying blue tier level
 * @param products the passenger's products
 */
data class AncillariesPassenger(
    val id: String,
    val firstName: String,
    val lastName: String,
    val baggageConditions: List<BaggageCondition>,
    val cabinClassList: List<CabinClassSegment>,
    val haulTypeList: List<String>,
    val originList: List<String>,
    val destinationList: List<String>,
    val products: Products,
    val parentId: String?,
    val tierLevel: FlyingBlueTierLevels?
) {
    /**
     * Get the passenger's title case full name
     */
    val fullName: String
        get() = "$firstName $lastName".toTitleCase()

    /**
     * Whether the passenger has a parent id
     * @return true if there is a parent id, false otherwise
     */
    fun hasParentId(): Boolean {
        // The helper name suggests an empty parentId counts the same as a missing one, so a
        // passenger whose parentId is "" would be treated as having no parent. Callers that
        // compare parentId to null directly could disagree with this method on that value.
        return parentId.isNotNullOrEmpty()
    }

    /**
     * Data class representing a group of available baggage conditions properties of a specific cabin class segment
     * @param accessoryBaggageAllowance the accessoryBaggageAllowance
     * @param baggageBaseAllowanceType the baggageBaseAllowanceType
     * @param baseAllowance the baseAllowance
     * @param connection the connection code
     * @param extraAllowance the extraAllowance
     * @param boughtAllowance the boughtAllowance
     * @param frequentFlyerAllowance the frequentFlyerAllowance
     * @param totalAllowance the total allowance
     * @param baggageProperties the group of available baggage
     */
    data class BaggageCondition(
        val accessoryBaggageAllowance: Int? = null,
        val baggageBaseAllowanceType: String? = null,
        val baseAllowance: Int? = null,
        val connection: String? = null,
        val extraAllowance: Int? = null,
        val totalAllowance: Int? = null,
        val frequentFlyerAllowance: Int? = null,
        val boughtAllowance: Int? = null,
        val baggageProperties: List<BaggageProperties> = emptyList(),
    )

    /**
     * Data class representing all the available baggage
     * @param baggageName the baggage name
     * @param totalHandBaggageAllowance the total hand baggage allowance
     * @param accessoryBaggageAllowance the accessory baggage allowance
     * @param boughtHandBaggageAllowance the bought hand baggage allowance
     * @param totalWeight the total weight properties
     * @param dimensions the dimensions properties
     */
    data class BaggageProperties(
        val baggageName: String? = null,
        val totalHandBaggageAllowance: Int? = null,
        val accessoryBaggageAllowance: Int? = null,
        val boughtHandBaggageAllowance: Int? = null,
        val totalWeight: List<TotalWeight>? = emptyList(),
        val dimensions: List<Dimensions>? = emptyList(),
    )

    /**
     * Data class representing the different total weight properties
     * @param value the weight value
     * @param unit the measurement type
     */
    data class TotalWeight(
        val value: Double? = null,
        val unit: String? = null
    )

    /**
     * Data class representing the different dimension properties
     * @param name the dimension name
     * @param maxLength the max length value
     * @param maxWidth the max width value
     * @param maxHeight the max height value
     * @param overAllMaximum the overall maximum value
     * @param unit the measurement type
     */
    data class Dimensions(
        val name: String? = null,
        val maxLength: Double? = null,
        val maxWidth: Double? = null,
        val maxHeight: Double? = null,
        val overAllMaximum: Double? = null,
        val unit: String? = null,
    )

    /**
     * Data class representing the available products of a passenger
     * @param meals the list of meals products
     * @param bags list of bag products
     * @param wifi list of wifi products
     * @param lounge list of lounge products
     * @param saf the saf object
     * @param reforestation the reforestation object
     * @param allianzFusion the allianz fusion object
     * @param changePass the change pass object
     * @param seats list of seat products
     * @param conciergerie list of the conciergerie products
     */
    data class Products(
        val seats: List<Seat> = emptyList(),
        val saf: Saf? = null,
        val reforestation: Reforestation? = null,
        val meals: List<Meal> = emptyList(),
        val bags: List<Bag> = emptyList(),
        val wifi: List<Wifi> = emptyList(),
        val lounge: List<Lounge> = emptyList(),
        val allianzFusion: AllianzFusion? = null,
        val changePass: ChangePass? = null,
        val conciergerie: List<Conciergerie> = emptyList()
    )

    /**
     * Data class representing the seats product
     * @param flightId the flight id of the flight that contains the seats
     * @param type the seat type
     * @param seatNumber the seat number
     * @param pesaSeats the list of PESA seats
     */
    data class Seat(
        val flightId: String,
        val seatNumber: String,
        val type: String?,
        val pesaSeats: List<String>
    )

    /**
     * Data class representing a meal product for a segment
     * @param segmentId the id of the segment
     * @param productId the id of the product
     * @param title the title of the meal
     * @param description the detailed description of the meal
     */
    data class Meal(
        val productId: String,
        val segmentId: String,
        val title: String?,
        val description: String?
    )

    /**
     * Data class representing a bag object that contains the different available amounts of bag
     * @param name the name of the product
     * @param amount the amount of bag
     * @param connectionId the connection id
     * @param productType the product type
     */
    data class Bag(
        val name: String,
        val amount: Int,
        val connectionId: String,
        val productType: String
    )

    /**
     * Data class representing a wifi product for a segment
     * @param segmentId the id of the segment
     * @param code the code of the product
     * @param name the name of the product
     */
    data class Wifi(
        val code: String,
        val segmentId: String,
        val name: String?
    )

    /**
     * Data class representing a lounge product for a segment
     * @param segmentId the id of the segment
     * @param name the name of the product
     */
    data class Lounge(
        val segmentId: String,
        val name: String?
    )

    /**
     * Data class representing a segment id with its cabin class attached to it
     * @param cabin the cabin class enum
     * @param cabinName the name of the cabin class needed for the view
     * @param connectionId the id of the connection
     * @param segmentId the id of the segment
     */
    data class CabinClassSegment(
        val cabin: AncillaryCabinClass,
        val cabinName: String?,
        val segmentId: String?,
        val connectionId: String?
    )

    /**
     * Data class representing the reforestation product
     * @param prices the price available and the type associated
     */
    data class Reforestation(
        val prices: List<Price>
    )

    /**
     * Data class representing the Sustainable Aviation Fuel product
     * @param prices the price available and the type associated
     */
    data class Saf(
        val prices: List<Price>
    )

    /**
     * Data class representing the allianz fusion product with its name if available
     * @param name the name of the product
     */
    data class AllianzFusion(
        val name: String?
    )

    /**
     * Data class representing the change pass product with its name if available
     * @param name the name of the product
     */
    data class ChangePass(
        val name: String?
    )

    /**
     * Data class representing a conciergerie product with its name if available
     * @param segmentId the id of the segment
     * @param name the name of the product
     */
    data class Conciergerie(
        val name: String?,
        val segmentId: String?
    )

    /**
     * Tier levels a passenger may carry in tierLevel. The property is nullable, so a passenger
     * with no known tier has null rather than a default entry. Kotlin enums compare by declared
     * position, which also sets ordinal, so reordering entries changes the results of compareTo,
     * sorting and any stored ordinal. Renaming an entry changes what valueOf and name() accept and
     * return, which breaks any mapping from a text value.
     */
    enum class FlyingBlueTierLevels {
        // As the first entry, this has ordinal 0 and sorts before every other tier. Placing an
        // entry above it shifts the ordinal of every entry by one.
        EXPLORER,
        SILVER,
        GOLD,
        PLATINUM,
        PLATINUM_FOR_LIFE,
        PLATINUM_ULTIMATE,
        ULTIMATE,
        PLATINUM_FOR_LIFE_ULTIMATE,
        CLUB_2000,
        CLUB_2000_ULTIMATE,
        CLUB_2000_SKIPPER,
        CLUB_2000_ULTIMATE_SKIPPER,
        HIPPOCAMPE
    }
}
