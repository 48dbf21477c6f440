/*
 * Models the JSON of a reservation detail response as Gson-mapped Kotlin data classes. The
 * response holds a request context, an itinerary of connections and btus with their segments and
 * airports, and a list of reservations with bought products, passengers and related content.
 * Nearly every property names its JSON key through @SerializedName, so a Kotlin name may differ
 * from the key it reads. Every property, list and list element is nullable and defaults to null,
 * so consumers must check each level. Several nested class names repeat with different shapes, and
 * a property gets the one from the innermost enclosing scope.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.reservation

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.MembershipDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.PriceDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart.RelatedVersionedContentDto
import com.google.gson.annotations.SerializedName

/**
 * Root of the parsed response. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor that Gson can use. A key missing from the JSON therefore stays null
 * instead of failing the parse, and an explicit JSON null also ends up as null.
 */
internal data class ReservationDetailDto(
    @SerializedName("context") val context: ContextDto? = null,
    @SerializedName("itinerary") val itinerary: Itinerary? = null,
    @SerializedName("reservations") val reservations: List<ReservationDto?>? = null,
) {
    data class CityDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("name") val name: String? = null,
    )

    data class ContextDto(
        @SerializedName("channel") val channel: String? = null,
        @SerializedName("corporateContractAvailable") val corporateContractAvailable: Boolean? = null,
        @SerializedName("host") val host: String? = null,
        @SerializedName("language") val language: String? = null,
        @SerializedName("market") val market: String? = null,
    )

    data class DestinationAirportDto(
        @SerializedName("city") val city: CityDto? = null,
        @SerializedName("code") val code: String? = null,
        @SerializedName("name") val name: String? = null,
    )

    /**
     * Connections carry full segment and airport data, while each btu refers to connections only
     * through id strings in its connectionDetails.
     */
    data class Itinerary(
        @SerializedName("connections") val connections: List<ConnectionDto?>? = null,
        @SerializedName("btus") val btus: List<BtuDto?>? = null,
        @SerializedName("haulType") val haulType: String? = null,
    ) {
        /**
         * Three properties read differently named JSON keys: connectionDetails reads
         * "connectionList", destinationAirport reads "btuDestinationAirport" and originAirport
         * reads "btuOriginAirport". Renaming a Kotlin property leaves parsing unchanged, while
         * editing an annotation string changes which key is read.
         */
        data class BtuDto(
            @SerializedName("btuId") val btuId: String? = null,
            @SerializedName("connectionList") val connectionDetails: List<ConnectionDetailDto?>? = null,
            @SerializedName("btuDestinationAirport") val destinationAirport: DestinationAirportDto? = null,
            @SerializedName("btuOriginAirport") val originAirport: OriginAirportDto? = null,
        ) {
            /**
             * The connectionId here is a String, but Itinerary.ConnectionDto and
             * BoughtProductDto.ConnectionDto hold it as an Int. Matching a btu to its connections
             * therefore needs a conversion, for example "2" to 2, and a non-numeric string has no
             * match.
             */
            data class ConnectionDetailDto(
                @SerializedName("connectionId") val connectionId: String? = null,
            )
        }

        /**
         * Its segments list is typed by the SegmentDto nested just below, not by the id-only
         * SegmentDto classes under ReservationDto, because Kotlin resolves the name from the
         * innermost scope first.
         */
        data class ConnectionDto(
            @SerializedName("connectionId") val connectionId: Int? = null,
            @SerializedName("departureDate") val departureDate: String? = null,
            @SerializedName("destinationAirport") val destinationAirport: DestinationAirportDto? = null,
            @SerializedName("durationInMinutes") val durationInMinutes: Long? = null,
            @SerializedName("flown") val flown: Boolean? = null,
            @SerializedName("originAirport") val originAirport: OriginAirportDto? = null,
            @SerializedName("segments") val segments: List<SegmentDto?>? = null,
            @SerializedName("toRebook") val toRebook: Boolean? = null,
        ) {
            /**
             * Full segment record whose airports are DestinationAirportDto and OriginAirportDto
             * objects, unlike PassengerSegmentDto.SegmentDto, which carries them as plain strings.
             * The bus, limo, train and nextDay flags are nullable Booleans, so null means the key
             * was absent and is not the same as false.
             */
            data class SegmentDto(
                @SerializedName("arrivalAirport") val arrivalAirport: DestinationAirportDto? = null,
                @SerializedName("bus") val bus: Boolean? = null,
                @SerializedName("departureAirport") val departureAirport: OriginAirportDto? = null,
                @SerializedName("flightType") val flightType: String? = null,
                @SerializedName("flown") val flown: Boolean? = null,
                @SerializedName("limo") val limo: Boolean? = null,
                @SerializedName("marketedFlightInfo") val marketedFlightInfo: MarketedFlightInfoDto? = null,
                @SerializedName("nextDay") val nextDay: Boolean? = null,
                @SerializedName("operatedFlightInfo") val operatedFlightInfo: OperatedFlightInfoDto? = null,
                @SerializedName("originCountry") val originCountry: String? = null,
                @SerializedName("segmentId") val segmentId: Int? = null,
                @SerializedName("showSegmentDepartureDate") val showSegmentDepartureDate: Boolean? = null,
                @SerializedName("train") val train: Boolean? = null,
                @SerializedName("type") val type: String? = null,
                @SerializedName("durationInMinutes") val durationInMinutes: Long? = null,
            ) {
                /**
                 * Marketed and operated flight info share the same two fields but are separate
                 * types, so a value of one cannot be passed where the other is expected without
                 * copying its fields.
                 */
                data class MarketedFlightInfoDto(
                    @SerializedName("carrierCode") val carrierCode: String? = null,
                    @SerializedName("flightNumber") val flightNumber: String? = null,
                )

                data class OperatedFlightInfoDto(
                    @SerializedName("carrierCode") val carrierCode: String? = null,
                    @SerializedName("flightNumber") val flightNumber: String? = null,
                )
            }
        }
    }

    /**
     * Has the same fields as DestinationAirportDto but is a distinct type, so code that handles
     * both ends of a connection must treat the two separately or copy city, code and name across.
     */
    data class OriginAirportDto(
        @SerializedName("city") val city: CityDto? = null,
        @SerializedName("code") val code: String? = null,
        @SerializedName("name") val name: String? = null,
    )

    /**
     * One entry of the root reservations list, grouping what was bought, who travels and related
     * content under a reservationId.
     */
    data class ReservationDto(
        @SerializedName("boughtProducts") val boughtProducts: List<BoughtProductDto?>? = null,
        @SerializedName("passengers") val passengers: List<PassengerDto?>? = null,
        @SerializedName("reservationId") val reservationId: String? = null,
        @SerializedName("relatedContent") val relatedContent: List<VersionContentDto?>? = null,
    ) {
        /**
         * Its connection, passenger and segment properties resolve to the id-only classes nested
         * below, not to Itinerary.ConnectionDto or ReservationDto.PassengerDto. Details such as
         * names or airports must be looked up by id in the itinerary or in the reservation's
         * passengers. A seat position is split into rowNumber and columnCode.
         */
        data class BoughtProductDto(
            @SerializedName("amount") val amount: Int? = null,
            @SerializedName("code") val code: String? = null,
            @SerializedName("columnCode") val columnCode: String? = null,
            @SerializedName("connection") val connection: ConnectionDto? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("description") val description: String? = null,
            @SerializedName("passenger") val passenger: PassengerDto? = null,
            @SerializedName("productClass") val productClass: String? = null,
            @SerializedName("productId") val productId: String? = null,
            @SerializedName("productType") val productType: String? = null,
            @SerializedName("rowNumber") val rowNumber: Int? = null,
            @SerializedName("segment") val segment: SegmentDto? = null,
            @SerializedName("type") val type: String? = null,
            @SerializedName("unit") val unit: String? = null,
            @SerializedName("optionalSeatProducts") val optionalSeatProducts: List<OptionalSeatProductDto?>? = null,
            @SerializedName("prices") val prices: List<PriceDto?>? = null,
        ) {
            data class ConnectionDto(
                @SerializedName("connectionId") val connectionId: Int? = null,
            )

            /**
             * Groups the seats and prices offered under one productCode. Both lists may be null or
             * empty independently, so a product can arrive with seats but no prices.
             */
            data class OptionalSeatProductDto(
                @SerializedName("productCode") val productCode: String? = null,
                @SerializedName("seats") val seats: List<SeatDto?>? = null,
                @SerializedName("prices") val prices: List<PriceDto?>? = null,
            ) {
                /**
                 * Reads the key "row", whereas BoughtProductDto reads "rowNumber" for the same
                 * kind of value. Comparing a bought seat with an optional one means matching row
                 * to rowNumber and both columnCode strings.
                 */
                data class SeatDto(
                    @SerializedName("row") val row: Int? = null,
                    @SerializedName("columnCode") val columnCode: String? = null,
                )
            }

            data class PassengerDto(
                @SerializedName("passengerId") val passengerId: String? = null,
            )

            data class SegmentDto(
                @SerializedName("segmentId") val segmentId: Int? = null,
            )
        }

        /**
         * The passengerId is a String, the same type as BoughtProductDto.PassengerDto.passengerId,
         * so products can be matched to passengers by plain string equality. The memberships list
         * reuses MembershipDto from the available-ancillaries models, so changes to that class
         * also change how this response parses.
         */
        data class PassengerDto(
            @SerializedName("baggageCondition") val baggageCondition: List<BaggageConditionDto?>? = null,
            @SerializedName("firstName") val firstName: String? = null,
            @SerializedName("fullName") val fullName: String? = null,
            @SerializedName("lastName") val lastName: String? = null,
            @SerializedName("passengerId") val passengerId: String? = null,
            @SerializedName("passengerSegmentList") val passengerSegmentList: List<PassengerSegmentDto?>? = null,
            @SerializedName("passengerType") val passengerType: String? = null,
            @SerializedName("prefix") val prefix: String? = null,
            @SerializedName("infantPassenger") val infantPassenger: InfantPassengerDto? = null,
            @SerializedName("memberships") val memberships: List<MembershipDto?>? = null,
        ) {
            /**
             * Holds the allowance counts exactly as the JSON sends them and computes nothing. For
             * example, totalAllowance is not derived from baseAllowance, boughtAllowance and
             * extraAllowance here, so any sum must be done by the consumer with each null handled.
             */
            data class BaggageConditionDto(
                @SerializedName("accessoryBaggageAllowance") val accessoryBaggageAllowance: Int? = null,
                @SerializedName("baggageBaseAllowanceType") val baggageBaseAllowanceType: String? = null,
                @SerializedName("baggageProperties") val baggageProperties: List<BaggagePropertyDto?>? = null,
                @SerializedName("baseAllowance") val baseAllowance: Int? = null,
                @SerializedName("boughtAllowance") val boughtAllowance: Int? = null,
                @SerializedName("connection") val connection: Int? = null,
                @SerializedName("extraAllowance") val extraAllowance: Int? = null,
                @SerializedName("handBaggageAllowance") val handBaggageAllowance: Int? = null,
                @SerializedName("totalAllowance") val totalAllowance: Int? = null,
                @SerializedName("frequentFlyerAllowance") val frequentFlyerAllowance: Int? = null,
            ) {
                /**
                 * Hand baggage figures arrive as separate nullable Ints (total, plain and bought),
                 * with dimensions and weights as lists of their own.
                 */
                data class BaggagePropertyDto(
                    @SerializedName("accessoryBaggageAllowance") val accessoryBaggageAllowance: Int? = null,
                    @SerializedName("baggageName") val baggageName: String? = null,
                    @SerializedName("dimensions") val dimensions: List<DimensionDto?>? = null,
                    @SerializedName("totalHandBaggageAllowance") val totalHandBaggageAllowance: Int? = null,
                    @SerializedName("handBaggageAllowance") val handBaggageAllowance: Int? = null,
                    @SerializedName("totalWeight") val totalWeight: List<TotalWeightDto?>? = null,
                    @SerializedName("boughtHandBaggageAllowance") val boughtHandBaggageAllowance: Int? = null,
                ) {
                    /**
                     * The sizes are Doubles with the unit in a separate string, and no conversion
                     * is done here. Two entries are only comparable after checking that their unit
                     * values agree.
                     */
                    data class DimensionDto(
                        @SerializedName("maxHeight") val maxHeight: Double? = null,
                        @SerializedName("maxLength") val maxLength: Double? = null,
                        @SerializedName("maxWidth") val maxWidth: Double? = null,
                        @SerializedName("name") val name: String? = null,
                        @SerializedName("overAllMaximum") val overAllMaximum: Double? = null,
                        @SerializedName("unit") val unit: String? = null,
                    )

                    /**
                     * Pairs a Double value with its own unit string. Because totalWeight is a
                     * list, one baggage property can carry several such entries.
                     */
                    data class TotalWeightDto(
                        @SerializedName("unit") val unit: String? = null,
                        @SerializedName("value") val value: Double? = null,
                    )
                }
            }

            data class InfantPassengerDto(
                val passengerId: String? = null,
            )

            /**
             * The segment property resolves to the SegmentDto nested right below, which differs
             * from both the itinerary and bought-product SegmentDto classes.
             */
            data class PassengerSegmentDto(
                @SerializedName("cabinClass") val cabinClass: String? = null,
                @SerializedName("cabinName") val cabinName: String? = null,
                @SerializedName("eticketNumber") val eticketNumber: String? = null,
                @SerializedName("haulType") val haulType: String? = null,
                @SerializedName("passengerSegmentId") val passengerSegmentId: String? = null,
                @SerializedName("segment") val segment: SegmentDto? = null,
            ) {
                /**
                 * Airports, cities and countries are plain strings here rather than nested
                 * objects. Linking this record to a full itinerary segment goes through segmentId,
                 * an Int like ConnectionDto.SegmentDto.segmentId.
                 */
                data class SegmentDto(
                    @SerializedName("bus") val bus: Boolean? = null,
                    @SerializedName("destinationAirport") val destinationAirport: String? = null,
                    @SerializedName("destinationCity") val destinationCity: String? = null,
                    @SerializedName("destinationCountry") val destinationCountry: String? = null,
                    @SerializedName("flown") val flown: Boolean? = null,
                    @SerializedName("limo") val limo: Boolean? = null,
                    @SerializedName("nextDay") val nextDay: Boolean? = null,
                    @SerializedName("originAirport") val originAirport: String? = null,
                    @SerializedName("originCity") val originCity: String? = null,
                    @SerializedName("originCountry") val originCountry: String? = null,
                    @SerializedName("segmentId") val segmentId: Int? = null,
                    @SerializedName("showSegmentDepartureDate") val showSegmentDepartureDate: Boolean? = null,
                    @SerializedName("train") val train: Boolean? = null,
                )
            }
        }

        /**
         * Wraps a list of RelatedVersionedContentDto from the cart models, so this response shares
         * that class's parsing with the cart response.
         */
        data class VersionContentDto(
            @SerializedName("versionedContent") val versionedContent: List<RelatedVersionedContentDto?>? = null,
        )
    }
}
