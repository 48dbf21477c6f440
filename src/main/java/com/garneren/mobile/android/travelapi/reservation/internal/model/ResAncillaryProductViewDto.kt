/*
 * Gson model of the ancillary products a passenger has on a reservation. The outer class has one
 * nullable field per product kind, and each nested class mirrors the JSON object for that kind.
 * Several kinds share the ResPairDto, ResWeightDto and ResDimensionDto types. Every property
 * defaults to null, so a key missing from the JSON stays null, and a reader has to test the
 * product fields to find which one holds the product.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One ordered (or third-party ordered) product of a passenger; at most one of the product fields is
 * set, naming the kind of product.
 */
internal class ResAncillaryProductViewDto {
    @SerializedName("baggageProduct") val baggageProduct: ResBaggageProductDto? = null
    @SerializedName("seatProduct") val seatProduct: ResSeatProductDto? = null
    @SerializedName("mealProduct") val mealProduct: ResMealProductDto? = null
    @SerializedName("loungeAccessProduct") val loungeAccessProduct: ResLoungeAccessProductDto? = null
    @SerializedName("environmentalProduct") val environmentalProduct: ResEnvironmentalProductDto? = null
    @SerializedName("flexibilityProduct") val flexibilityProduct: ResFlexibilityProductDto? = null
    @SerializedName("specialAssistance") val specialAssistance: ResSpecialServiceRequestDto? = null
    @SerializedName("specialBaggageProduct") val specialBaggageProduct: ResSpecialBaggageProductDto? = null
    @SerializedName("missedFlightCoverProduct") val missedFlightCoverProduct: ResMissedFlightCoverProductDto? = null
    @SerializedName("insuranceProduct") val insuranceProduct: ResInsuranceProductDto? = null
    @SerializedName("connectivityProduct") val connectivityProduct: ResConnectivityProductDto? = null
    @SerializedName("conciergerieProduct") val conciergerieProduct: ResConciergerieProductDto? = null
    @SerializedName("changeMyTripProduct") val changeMyTripProduct: ResChangeMyTripProductDto? = null

    /**
     * Money value with the amount as a Double and the currency as a free string; in this file,
     * only ResEMDDto.totalFare uses it.
     */
    class ResTotalFareDto {
        @SerializedName("amount") val amount: Double? = null
        @SerializedName("currency") val currency: String? = null
    }

    /**
     * One EMD entry from an environmental product's list, holding its number and its total fare.
     */
    class ResEMDDto {
        @SerializedName("number") val number: String? = null
        @SerializedName("totalFare") val totalFare: ResTotalFareDto? = null
    }

    class ResBaggageProductDto {
        /**
         * A count that is read together with unit, which says what the count measures.
         */
        @SerializedName("amount") val amount: Int? = null
        @SerializedName("unit") val unit: ResPairDto? = null
        /**
         * Baggage, special baggage and missed flight cover are tied to a connectionId. Lounge,
         * meal, seat, special assistance, connectivity and conciergerie products use a segmentId
         * instead. Environmental, flexibility, insurance and change-my-trip products carry
         * neither.
         */
        @SerializedName("connectionId") val connectionId: Int? = null
        @SerializedName("status") val status: ResPairDto? = null
        @SerializedName("type") val type: ResBaggageTypeDto? = null

        class ResBaggageTypeDto {
            @SerializedName("code") val code: String? = null
            @SerializedName("name") val name: String? = null
            @SerializedName("cabin") val cabin: Boolean? = null
        }
    }

    class ResSpecialServiceRequestDto {
        @SerializedName("segmentId") val segmentId: Int? = null
        @SerializedName("name") val name: ResPairDto? = null
        @SerializedName("weight") val weight: ResWeightDto? = null
        @SerializedName("reservationStatus") val reservationStatus: ResPairDto? = null
        /**
         * Both the list and its elements may be null, so readers need to skip null entries.
         */
        @SerializedName("dimensions") val dimensions: List<ResDimensionDto?>? = null
    }

    class ResMealProductDto {
        @SerializedName("segmentId") val segmentId: Int? = null
        @SerializedName("mealCode") val mealCode: ResPairDto? = null
        @SerializedName("mealType") val mealType: ResPairDto? = null
        @SerializedName("reservationStatus") val reservationStatus: ResPairDto? = null
        @SerializedName("status") val status: ResPairDto? = null
    }

    class ResSeatProductDto {
        @SerializedName("segmentId") val segmentId: Int? = null
        @SerializedName("productName") val productName: ResPairDto? = null
        @SerializedName("productType") val productType: ResPairDto? = null
        /**
         * The JSON may carry a single seat, a seats list, or both; this class keeps them as given
         * and does not pick one over the other.
         */
        @SerializedName("seat") val seat: ResSeatDto? = null
        @SerializedName("seats") val seats: List<ResSeatDto>? = null
        @SerializedName("status") val status: ResPairDto? = null

        class ResSeatDto {
            @SerializedName("row") val row: ResNumberDto? = null
            @SerializedName("column") val column: ResCodeDto? = null
            /**
             * Elements can be null, just as in ResSpecialServiceRequestDto.dimensions.
             */
            @SerializedName("characteristics") val characteristics: List<ResPairDto?>? = null
            @SerializedName("reservationStatus") val reservationStatus: ResPairDto? = null
        }
    }

    class ResLoungeAccessProductDto {
        @SerializedName("segmentId") val segmentId: Int? = null
        @SerializedName("status") val status: ResPairDto? = null
    }

    class ResEnvironmentalProductDto {
        @SerializedName("status") val status: ResPairDto? = null
        @SerializedName("productName") val productName: ResPairDto? = null
        /**
         * The JSON key is "EMDs", with capitals, so it differs from the property name; without the
         * annotation Gson would look for "eMDs" and leave the list null.
         */
        @SerializedName("EMDs") val eMDs: List<ResEMDDto?>? = null
    }

    class ResFlexibilityProductDto {
        /**
         * The deadline is kept as a raw string and is not parsed here.
         */
        @SerializedName("validBeforeDeparture") val validBeforeDeparture: String? = null
        @SerializedName("maxAllowedRebookings") val maxAllowedRebookings: Int? = null
    }

    class ResSpecialBaggageProductDto {
        @SerializedName("amount") val amount: Int? = null
        @SerializedName("connectionId") val connectionId: Int? = null
        @SerializedName("weight") val weight: ResWeightDto? = null
        /**
         * This is a single dimension object, while special assistance holds a list of them.
         */
        @SerializedName("dimension") val dimension: ResDimensionDto? = null
        @SerializedName("productName") val productName: ResPairDto? = null
        @SerializedName("reservationStatus") val reservationStatus: ResPairDto? = null
    }

    class ResMissedFlightCoverProductDto {
        @SerializedName("connectionId") val connectionId: Int? = null
    }

    class ResInsuranceProductDto {
        @SerializedName("status") val status: ResPairDto? = null
    }

    class ResConnectivityProductDto {
        @SerializedName("segmentId") val segmentId: Int? = null
        @SerializedName("status") val status: ResPairDto? = null
        /**
         * Plain string taken as received, beside the product's status and name pairs.
         */
        @SerializedName("wifiCode") val wifiCode: String? = null
        @SerializedName("productName") val productName: ResPairDto? = null
    }

    class ResConciergerieProductDto {
        @SerializedName("segmentId") val segmentId: Int? = null
        @SerializedName("status") val status: ResPairDto? = null
        @SerializedName("productName") val productName: ResPairDto? = null
    }

    class ResChangeMyTripProductDto {
        @SerializedName("status") val status: ResPairDto? = null
        @SerializedName("productName") val productName: ResPairDto? = null
        /**
         * Validity has its own status, separate from the product status above it.
         */
        @SerializedName("validity") val validity: ResValidityDto? = null

        class ResValidityDto {
            @SerializedName("status") val status: ResPairDto? = null
            /**
             * Raw date string, not parsed in this class.
             */
            @SerializedName("date") val date: String? = null
        }
    }
}
