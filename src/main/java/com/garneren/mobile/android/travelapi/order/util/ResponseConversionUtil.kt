/*
 * Maps the order API's response DTOs onto the app's domain response models through a tree of
 * extension functions, mostly one per DTO type. Entry points such as toOrderV2Response,
 * toPaymentLinksResponse, toPaymentBinCheckResponse, toTicketConditionsResponse and
 * toOrderApiErrorInfo call down into nested mappers, and those share leaf helpers like toPrice,
 * toLinks, toSchema and toCity. Most mappers take a nullable receiver and return null for null
 * input. Null lists and maps become empty collections, and null list elements are dropped with
 * mapNotNull. Product and insurance mapping also take the enclosing OrderDto and the optional
 * reference flight product, because passenger names and BTU connections are found by id in the
 * reservations held there, not in the product.
 */
package com.garneren.mobile.android.travelapi.order.util

import android.util.Base64
import com.garneren.mobile.android.travelapi.order.internal.model.response.BtuDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.CarrierDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.CityDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.CommercialTextDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ComponentResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ConditionDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ConditionalRequiredDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ConnectionsItemDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ContactDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.DetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.DiscountCodeDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.FlightProductDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.InsuranceProductDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ItineraryDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.LinkDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.MarketingFlightDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.MilesDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.MilesProductDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OptionDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderApiErrorDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderApiErrorInfoDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderApiPaymentMethodErrorDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.OrderWarningsDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengerDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PassengersItemDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentActionDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentBinCheckResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentGroupDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentLinksResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentMethodDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentOptionsV2ResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PaymentStatusResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PersonalDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PriceDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PricesPerPassengerItemDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ProductDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PropertyDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ReferenceFlightProductDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ReservationDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ResidualValueDocumentDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.SchemaDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.SegmentDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.SegmentsItemDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.StayDurationDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TicketConditionsResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TimeToThinkProductDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.TotalRewardPriceDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.VoucherDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ThirdPartyPriceDto
import com.garneren.mobile.android.travelapi.order.model.response.AirportOfStop
import com.garneren.mobile.android.travelapi.order.model.response.Btu
import com.garneren.mobile.android.travelapi.order.model.response.CabinClass
import com.garneren.mobile.android.travelapi.order.model.response.Carrier
import com.garneren.mobile.android.travelapi.order.model.response.City
import com.garneren.mobile.android.travelapi.order.model.response.CommercialText
import com.garneren.mobile.android.travelapi.order.model.response.Condition
import com.garneren.mobile.android.travelapi.order.model.response.ConditionDescription
import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequired
import com.garneren.mobile.android.travelapi.order.model.response.toConditionalRequiredDomainEnum
import com.garneren.mobile.android.travelapi.order.model.response.Connection
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionForTicketConditions
import com.garneren.mobile.android.travelapi.order.model.response.ConnectionsItem
import com.garneren.mobile.android.travelapi.order.model.response.ContactDetails
import com.garneren.mobile.android.travelapi.order.model.response.CostType
import com.garneren.mobile.android.travelapi.order.model.response.Country
import com.garneren.mobile.android.travelapi.order.model.response.CyberSource
import com.garneren.mobile.android.travelapi.order.model.response.Details
import com.garneren.mobile.android.travelapi.order.model.response.DiscountCode
import com.garneren.mobile.android.travelapi.order.model.response.Equipment
import com.garneren.mobile.android.travelapi.order.model.response.Fare
import com.garneren.mobile.android.travelapi.order.model.response.FareBase
import com.garneren.mobile.android.travelapi.order.model.response.FareFamilyForConnection
import com.garneren.mobile.android.travelapi.order.model.response.FlightProduct
import com.garneren.mobile.android.travelapi.order.model.response.InsuranceProduct
import com.garneren.mobile.android.travelapi.order.model.response.Itinerary
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.LoyaltyPrice
import com.garneren.mobile.android.travelapi.order.model.response.MarketingFlight
import com.garneren.mobile.android.travelapi.order.model.response.Miles
import com.garneren.mobile.android.travelapi.order.model.response.MilesProduct
import com.garneren.mobile.android.travelapi.order.model.response.OperatingFlight
import com.garneren.mobile.android.travelapi.order.model.response.Option
import com.garneren.mobile.android.travelapi.order.model.response.Order
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiError
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiErrorInfo
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiPaymentMethodError
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.OrderWarnings
import com.garneren.mobile.android.travelapi.order.model.response.Passenger
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem
import com.garneren.mobile.android.travelapi.order.model.response.PaymentAction
import com.garneren.mobile.android.travelapi.order.model.response.PaymentBinCheckResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentGroup
import com.garneren.mobile.android.travelapi.order.model.response.PaymentLinksResponse
import com.garneren.mobile.android.travelapi.order.model.response.PaymentMethod
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.model.response.PersonalDetails
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.garneren.mobile.android.travelapi.order.model.response.PricesPerPassengerItem
import com.garneren.mobile.android.travelapi.order.model.response.Product
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.garneren.mobile.android.travelapi.order.model.response.Property
import com.garneren.mobile.android.travelapi.order.model.response.ReferenceFlightProduct
import com.garneren.mobile.android.travelapi.order.model.response.Remark
import com.garneren.mobile.android.travelapi.order.model.response.Reservation
import com.garneren.mobile.android.travelapi.order.model.response.ResidualValueDocument
import com.garneren.mobile.android.travelapi.order.model.response.Schema
import com.garneren.mobile.android.travelapi.order.model.response.Segment
import com.garneren.mobile.android.travelapi.order.model.response.SegmentsItem
import com.garneren.mobile.android.travelapi.order.model.response.SellingClass
import com.garneren.mobile.android.travelapi.order.model.response.StayDuration
import com.garneren.mobile.android.travelapi.order.model.response.TaxesItem
import com.garneren.mobile.android.travelapi.order.model.response.TermsAndConditions
import com.garneren.mobile.android.travelapi.order.model.response.ThirdPartyPrice
import com.garneren.mobile.android.travelapi.order.model.response.Ticket
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.model.response.TimeToThinkProduct
import com.garneren.mobile.android.travelapi.order.model.response.TotalRewardPrice
import com.garneren.mobile.android.travelapi.order.model.response.Voucher
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Builds the itinerary of a reservation. A null itinerary gives null, and a null links map or
 * connections list gives an empty one. A null entry in the connections list is dropped instead of
 * failing the whole itinerary, so the result can hold fewer connections than the DTO.
 */
internal fun ItineraryDto?.toItinerary(): Itinerary? = this?.let {
    Itinerary(
        links = links.orEmpty().toLinks(),
        type = type,
        connections = connections.orEmpty().mapNotNull { dto -> dto.toConnectionsItem() }
    )
}

internal fun ConnectionsItemDto?.toConnectionsItem(): ConnectionsItem? = this?.let {
    // Duration and connectionId are copied unchanged. Origin and destination become null when
    // their DTOs are absent, and their city goes through toCity, so it can be null on its own.
    // Only the fare family's name is kept. changedConnection is true only for an explicit true, so
    // a missing flag reads as false.
    ConnectionsItem(
        duration = duration,
        origin = originDto?.let { origin ->
            AirportOfStop(code = origin.code, name = origin.name, city = origin.cityDto.toCity())
        },
        destination = destinationDto?.let { destination ->
            AirportOfStop(code = destination.code, name = destination.name, city = destination.cityDto.toCity())
        },
        connectionId = connectionId,
        fareFamilyName = fareFamily?.name,
        segments = segments.orEmpty().mapNotNull { dto -> dto.toSegmentsItem() },
        changedConnection = changedConnection == true
    )
}

internal fun SegmentsItemDto?.toSegmentsItem(): SegmentsItem? = this?.let {
    // Depart and arrive airports are built the same way as a connection's origin and destination.
    // The fare base keeps only its code. Remarks use map rather than mapNotNull, so the result has
    // one Remark per element, each reduced to its remark text. A null remarks list gives an empty
    // list.
    SegmentsItem(
        transferTime = transferTime,
        departAirportOfStop = departFromDto?.let { departFrom ->
            AirportOfStop(code = departFrom.code, name = departFrom.name, city = departFrom.cityDto.toCity())
        },
        fareBaseCode = fareBaseDto?.let { fareBase -> FareBase(code = fareBase.code) },
        segmentId = segmentId,
        arriveAirportOfStop = arriveOnDto?.let { arriveOn ->
            AirportOfStop(code = arriveOn.code, name = arriveOn.name, city = arriveOn.cityDto.toCity())
        },
        economyCabinOfferedForBusinessClass = economyCabinOfferedForBusinessClass,
        marketingFlight = marketingFlightDto.toMarketingFlight(),
        remarks = remarks.orEmpty().map { remark -> Remark(remark = remark.remark) }
    )
}

internal fun CityDto?.toCity(): City? = this?.let {
    // When the country DTO is null, country is null, but the city's code and name are still
    // copied.
    City(
        country = countryDto?.let { country -> Country(code = country.code, name = country.name) },
        code = code,
        name = name
    )
}

internal fun MarketingFlightDto?.toMarketingFlight(): MarketingFlight? = this?.let {
    // number, numberOfStops, singleCabin and suffix are copied unchanged. The operating flight
    // keeps the date and time label strings and the raw departure and arrival date-time values
    // side by side. toCarrier needs a non-null receiver, which is why both carrier DTOs are
    // reached with safe calls. A null equipment links map becomes empty, and a null stops list
    // gives an empty airportOfStops list, never null.
    MarketingFlight(
        number = number,
        carrier = carrierDto?.toCarrier(),
        numberOfStops = numberOfStops,
        operatingFlight = operatingFlightDto?.let { operating ->
            OperatingFlight(
                arrivalDateLabel = operating.arrivalDateLabel,
                arrivalTimeLabel = operating.arrivalTimeLabel,
                number = operating.number,
                cabinClass = operating.cabinClassDto?.let { cabinClass ->
                    CabinClass(code = cabinClass.code, name = cabinClass.name)
                },
                carrier = operating.carrierDto?.toCarrier(),
                operatingCarrierFullName = operating.operatingCarrierFullName,
                departureDateLabel = operating.departureDateLabel,
                departureTimeLabel = operating.departureTimeLabel,
                departureDateTime = operating.departureDateTime,
                equipment = operating.equipmentDto?.let { equipment ->
                    Equipment(code = equipment.code, links = equipment.links?.toLinks().orEmpty(), name = equipment.name)
                },
                arrivalDateTime = operating.arrivalDateTime
            )
        },
        singleCabin = singleCabin,
        sellingClass = sellingClassDto?.let { sellingClass -> SellingClass(code = sellingClass.code) },
        suffix = suffix,
        airportOfStops = airportsOfStopDto.orEmpty().map { airport ->
            AirportOfStop(code = airport.code, name = airport.name, city = airport.cityDto.toCity())
        }
    )
}

/**
 * Copies code, name and owner one to one. The receiver is non-null, so callers must handle a
 * missing carrier DTO themselves.
 */
internal fun CarrierDto.toCarrier(): Carrier = Carrier(code = code, name = name, owner = owner)

/**
 * Both amounts go through toPrice, so either can be null even though the wrapper itself is always
 * built. The caller only invokes this when totalRewardPrice is present.
 */
internal fun TotalRewardPriceDto.toTotalRewardPrice(): TotalRewardPrice = TotalRewardPrice(
    totalPrice = totalPrice.toPrice(),
    totalMilesPrice = totalMilesPrice.toPrice()
)

/**
 * Entry point for the order response. The order is built only when orderDto is present. The
 * reference flight product is used twice: here it becomes the domain ReferenceFlightProduct, and
 * its raw DTO is also passed to every product mapper so that passenger names and BTU connections
 * can be looked up in its reservation.
 */
internal fun OrderV2ResponseDto.toOrderV2Response(): OrderV2Response = OrderV2Response(
    order = orderDto?.run {
        // Read once from the outer response receiver, because inside run this is the OrderDto.
        // That OrderDto is passed as the order argument to every product mapper below.
        val referenceDto = this@toOrderV2Response.referenceFlightProductDto
        // Price fields go through toPrice and stay null when absent. List fields such as
        // locationSpecificTextList, thirdPartyPaymentPriceList, residualValueDocuments and
        // warnings become empty lists instead. Warnings drop null entries, while third-party
        // prices and residual value documents are mapped one to one.
        Order(
            orderId = orderId,
            channel = channel,
            locationSpecificTextList = locationSpecificTextList.orEmpty(),
            productList = if (productListDto != null) {
                // Every product category is mapped the same way: a null list becomes empty, each
                // entry goes through toProduct with the same order and reference DTO, and null
                // entries are dropped. natureRegenerationProducts is filled from the DTO's
                // reforestationProducts. The flight, insurance and time-to-think products are
                // single objects, not lists.
                ProductList(
                    seatProducts = productListDto.seatProducts.orEmpty().mapNotNull { it.toProduct(this, referenceDto) },
                    baggageProducts = productListDto.baggageProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) },
                    loungeProducts = productListDto.loungeProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) },
                    environmentalProducts = productListDto.environmentalProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) },
                    natureRegenerationProducts = productListDto.reforestationProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) },
                    mealProducts = productListDto.mealProducts.orEmpty().mapNotNull { it.toProduct(this, referenceDto) },
                    connectivityProducts = productListDto.connectivityProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) },
                    flightProduct = productListDto.flightProductDto.toFlightProduct(),
                    insuranceProduct = productListDto.insuranceProducts.toInsuranceProduct(this, referenceDto),
                    timeToThinkProduct = productListDto.timeToThinkProduct.toTimeToThinkProduct(),
                    changePassProduct = productListDto.changeMyTripProducts.orEmpty().mapNotNull {
                        // Only one change-pass product is kept: the first entry that converts to
                        // non-null. It is null when the list is missing, empty or holds only
                        // nulls. For example, [null, A, B] yields A and discards B.
                        it.toProduct(this, referenceDto)
                    }.firstOrNull(),
                    specialServicesProducts = productListDto.specialServicesProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) },
                    conciergerieProducts = productListDto.conciergerieProducts.orEmpty()
                        .mapNotNull { it.toProduct(this, referenceDto) }
                )
            } else {
                // A missing product list makes productList null rather than an object with empty
                // categories, so consumers must null-check it.
                null
            },
            supportTimeFrame = supportTimeFrame,
            totalTaxes = totalTaxes.toPrice(),
            paymentPrice = paymentPriceDto.toPrice(),
            thirdPartyPaymentPriceList = thirdPartyPaymentPriceList.orEmpty().map { it.toThirdPartyPrice() },
            totalPaymentFee = totalPaymentFeeDto.toPrice(),
            termsAndConditions = termsAndConditionsDto?.let { terms ->
                TermsAndConditions(
                    links = terms.links?.toLinks().orEmpty()
                )
            },
            totalPrice = totalPriceDto.toPrice(),
            totalMilesPrice = totalMilesPrice.toPrice(),
            oldTotalPrice = oldTotalPriceDto.toPrice(),
            totalBookingFee = totalBookingFee.toPrice(),
            totalRewardPrice = totalRewardPrice?.toTotalRewardPrice(),
            pointOfSaleCode = pointOfSaleCode,
            bookingMotive = bookingMotive,
            residualValue = residualValue.toPrice(),
            residualValueDocuments = residualValueDocuments.orEmpty().map { it.toResidualValueDocument() },
            warnings = warnings.orEmpty().mapNotNull { it.toOrderWarnings() }
        )
    },
    referenceFlightProduct = referenceFlightProductDto?.let { reference ->
        ReferenceFlightProduct(
            productTypeText = reference.productTypeText,
            reservation = reference.reservationDto.toReservation(),
            status = reference.status
        )
    },
    links = links.orEmpty().toLinks()
)

/* Order > Product List > Seat Product + Baggage Product +
* Lounge Products + Environmental Products + Reforestation Products +
* Meal Products + Connectivity Products + Special Services Products + Conciergerie Products
 */
internal fun ProductDto?.toProduct(
    order: OrderDto,
    referenceFlightProductDto: ReferenceFlightProductDto?
): Product? = this?.let {
    // Copies the product's fields and resolves its links to other parts of the order. productType
    // is looked up by name through OrderProductType.fromName. The passenger gets its name from a
    // reservation, and the BTU gets its connection ids from an itinerary. Connection and segment
    // keep only their ids. A null receiver yields null, which callers drop through mapNotNull.
    Product(
        productType = OrderProductType.fromName(name = productType),
        productTypeText = productTypeText,
        price = priceDto.toPrice(),
        oldPrice = oldPriceDto.toPrice(),
        paymentPrice = paymentPriceDto.toPrice(),
        paymentMilesPrice = paymentMilesPriceDto.toPrice(),
        milesPrice = milesPriceDto.toPrice(),
        passenger = passengerDto?.toPassenger(order, referenceFlightProductDto),
        btu = btuDto.toBtu(order, referenceFlightProductDto),
        connection = connectionDto?.let { connection -> Connection(connectionId = connection.connectionId) },
        segment = segmentDto?.toSegment(),
        status = status,
        code = code,
        name = name,
        seatNumber = seatNumber,
        extraSeatNumbers = extraSeatNumbers,
        unit = unit,
        baseAllowance = baseAllowance,
        extraAllowance = extraAllowance,
        boughtAllowance = boughtAllowance,
        co2Kg = co2Kg,
        distanceKm = distanceKm,
        fuelLiters = fuelLiters,
        capacity = capacity,
        productUsageTime = productUsageTime,
        wifiCode = wifiCode
    )
}

// The passenger's name is looked up in the reference flight product first, then in the order's flight product
private fun PassengerDto.toPassenger(
    order: OrderDto,
    referenceFlightProductDto: ReferenceFlightProductDto?
): Passenger {
    // The elvis falls back to the order's flight product when the reference product, its
    // reservation or its passenger list is missing, or when it holds no passenger with this id. If
    // ids repeat, the first match wins. For example, with id "2" absent from the reference but
    // present in the order reservation, the order's entry is used.
    val passengersItem = referenceFlightProductDto?.reservationDto?.passengers
        ?.firstOrNull { it.passengerId == passengerId }
        ?: order.productListDto?.flightProductDto?.reservationDto?.passengers
            ?.firstOrNull { it.passengerId == passengerId }
    // Only first and last name are carried over, wrapped in the Details type. If no reservation
    // passenger matched, personalDetails is null while passengerId is still set. A null booker
    // flag counts as false.
    return Passenger(
        passengerId = passengerId,
        personalDetails = passengersItem?.let { item ->
            Details(
                firstName = item.personalDetailsDto?.firstName,
                lastName = item.personalDetailsDto?.lastName
            )
        },
        isBooker = booker == true
    )
}

// The BTU's connections come from the itinerary of the order's flight product, else of the reference flight product
internal fun BtuDto?.toBtu(
    order: OrderDto,
    referenceFlightProductDto: ReferenceFlightProductDto?
): Btu? = this?.let {
    // Here the order's own itinerary takes precedence, which is the opposite order to the
    // passenger lookup. The reference itinerary is used only when some link of the order's chain
    // (product list, flight product, reservation or itinerary) is null.
    val itineraryDto = order.productListDto?.flightProductDto?.reservationDto?.itineraryDto
        ?: referenceFlightProductDto?.reservationDto?.itineraryDto
    // Takes the details of the first itinerary BTU whose btuId equals this one. No itinerary, no
    // matching BTU or null details all give an empty list, so the resulting connections list is
    // empty, never null.
    val btuDetails = itineraryDto?.btus
        ?.firstOrNull { btu -> btu.btuId == btuId }
        ?.btuDetails
        .orEmpty()
    // Each BTU detail becomes a Connection holding only its connectionId. For example, details
    // with ids c1 and c2 give two Connections in that order.
    Btu(btuId = btuId, connections = btuDetails.map { connection -> Connection(connectionId = connection.connectionId) })
}

/**
 * Keeps only the segment id. The receiver is non-null, so toProduct reaches it through a safe
 * call.
 */
private fun SegmentDto.toSegment(): Segment = Segment(
    segmentId = segmentId
)

// Order > Product List > Flight Product
internal fun FlightProductDto?.toFlightProduct(): FlightProduct? = this?.let {
    // Converts the booked flight product with its per-passenger price breakdown and its
    // reservation. Each of the five price DTOs maps to null when absent.
    FlightProduct(
        pricesPerPassenger = pricesPerPassengers.orEmpty().mapNotNull {
            // Null entries in the per-passenger list are dropped.
            it.toPricesPerPassengerItem()
        },
        price = priceDto.toPrice(),
        paymentPrice = paymentPriceDto.toPrice(),
        oldPrice = oldPriceDto.toPrice(),
        milesPrice = milesPriceDto.toPrice(),
        paymentMilesPrice = paymentMilesPriceDto.toPrice(),
        productTypeText = productTypeText,
        reservation = reservationDto.toReservation(),
        status = status
    )
}

// Order > Product List > Flight Product > Reservation > Passengers Item
internal fun PassengersItemDto?.toPassengersItem(): PassengersItem? = this?.let {
    // A null booker flag becomes false and a null travelling flag becomes true. Both flags null
    // gives (false, true), so only an explicit travelling = false marks a passenger as not
    // travelling. The ticket keeps only its number.
    PassengersItem(
        passengerType = passengerType,
        passengerId = passengerId,
        personalDetails = personalDetailsDto.toPersonalDetails(),
        contactDetails = contactDetailsDto.toContactDetails(),
        ticket = ticketDto?.let { ticket -> Ticket(ticketNumber = ticket.ticketNumber) },
        booker = booker == true,
        travelling = travelling != false
    )
}

// Order > P L > Flight P > Reservation > Passengers Item > Contact Details
internal fun ContactDetailsDto?.toContactDetails(): ContactDetails? = this?.let {
    // Copies each contact field one to one. A null receiver yields null.
    ContactDetails(
        emailAddress = emailAddress,
        emailCommercialUse = emailCommercialUse,
        label = label,
        phoneNumberFirstCountry = phoneNumberFirstCountry,
        phoneNumberFirst = phoneNumberFirst,
        phoneNumberFirstCallingCode = phoneNumberFirstCallingCode,
        phoneNumberSecondCountry = phoneNumberSecondCountry,
        phoneNumberSecond = phoneNumberSecond,
        phoneNumberSecondCallingCode = phoneNumberSecondCallingCode,
        emailServiceUse = emailServiceUse
    )
}

// Order > P L > Flight P > Reservation > Passengers Item > Personal Details
internal fun PersonalDetailsDto?.toPersonalDetails(): PersonalDetails? = this?.let {
    // Copies each personal-details field one to one, including the frequent flyer and corporate
    // identifiers. A null receiver yields null.
    PersonalDetails(
        firstName = firstName,
        lastName = lastName,
        frequentFlyerNumber = frequentFlyerNumber,
        label = label,
        title = title,
        frequentFlyerProgram = frequentFlyerProgram,
        ticketName = ticketName,
        contractName = contractName,
        dateOfBirth = dateOfBirth,
        frequentFlyerTierLevel = frequentFlyerTierLevel,
        jsmeNumber = jsmeNumber,
        corporateAccountNumber = corporateAccountNumber
    )
}

// Order > P L > Flight P > Reservation
internal fun ReservationDto?.toReservation(): Reservation? = this?.let {
    // Converts a reservation with its passengers, links and itinerary. The same function serves
    // both the order's flight product and the reference flight product.
    Reservation(
        href = href,
        bookingCode = bookingCode,
        passengers = passengers.orEmpty().mapNotNull {
            // Null passenger entries are dropped, so indices here need not match those in the DTO.
            it.toPassengersItem()
        },
        links = links.orEmpty().toLinks(),
        itinerary = itineraryDto.toItinerary()
    )
}

// Order > Product List > Flight Product > Prices Per Passenger Item
internal fun PricesPerPassengerItemDto?.toPricesPerPassengerItem(): PricesPerPassengerItem? = this?.let {
    // The fare is copied into its own Fare type, while every other amount goes through toPrice.
    // Each tax keeps its code, name, price and optional cost type. A null taxes list becomes
    // empty, and tax entries are mapped one to one.
    PricesPerPassengerItem(
        passengerType = passengerType,
        farePrice = fareDto?.let { fare ->
            Fare(
                amount = fare.amount,
                name = fare.name,
                currencyCode = fare.currencyCode
            )
        },
        farePaymentPrice = farePaymentPrice.toPrice(),
        fareMilesPrice = fareMilesPriceDto.toPrice(),
        farePaymentMilesPrice = farePaymentMilesPriceDto.toPrice(),
        totalPaymentPrice = totalPaymentPriceDto.toPrice(),
        totalPaymentMilesPrice = totalPaymentMilesPriceDto.toPrice(),
        totalTaxes = totalTaxesDto.toPrice(),
        totalPrice = totalPriceDto.toPrice(),
        taxes = taxes.orEmpty().map { taxesDto ->
            TaxesItem(
                code = taxesDto.code,
                price = taxesDto.priceDto.toPrice(),
                costType = taxesDto.costTypeDto?.let { costType ->
                    CostType(
                        code = costType.code,
                        name = costType.name
                    )
                },
                name = taxesDto.name
            )
        },
        totalAirlineCosts = totalAirlineCosts.toPrice(),
        totalNonAirlineCosts = totalNonAirlineCosts.toPrice(),
        bookingFee = bookingFee.toPrice(),
        penaltyFee = penaltyFee.toPrice()
    )
}

// Order > Product List > Insurance Product
internal fun InsuranceProductDto?.toInsuranceProduct(
    orderDto: OrderDto,
    referenceFlightProductDto: ReferenceFlightProductDto?
): InsuranceProduct? = this?.let {
    // Resolves the insured passenger the same way as ordinary products, so its name comes from the
    // reference reservation or the order's reservation. Only the price is converted; the other
    // fields are copied.
    InsuranceProduct(
        productTypeText = productTypeText,
        splitInsurance = splitInsurance,
        passenger = passengerDto?.toPassenger(orderDto, referenceFlightProductDto),
        status = status,
        price = priceDto.toPrice(),
        type = type
    )
}

// Order > Product List > Time To Think Product
internal fun TimeToThinkProductDto?.toTimeToThinkProduct(): TimeToThinkProduct? = this?.let {
    // Only paymentPrice is converted. The end date-time, its labels and its UTC form are copied
    // unchanged side by side.
    TimeToThinkProduct(
        paymentPrice = paymentPriceDto.toPrice(),
        status = status,
        referenceId = referenceId,
        endDateTime = endDateTime,
        endDateLabel = endDateLabel,
        endTimeLabel = endTimeLabel,
        utcEndDateTime = utcEndDateTime,
        perPassenger = perPassenger
    )
}

// Order > Third Party Payment Price List Item
internal fun ThirdPartyPriceDto.toThirdPartyPrice(): ThirdPartyPrice = ThirdPartyPrice(
    merchantOfRecord = merchantOfRecord,
    amount = amount,
    name = name,
    currencyCode = currencyCode
)

// Order > Residual Value Documents Item
private fun ResidualValueDocumentDto.toResidualValueDocument(): ResidualValueDocument = ResidualValueDocument(
    documentNumber = documentNumber,
    lastName = lastName,
    type = type,
    value = value.toPrice(),
    productTypeText = productTypeText
)

// Order > Warnings Item
internal fun OrderWarningsDto?.toOrderWarnings(): OrderWarnings? = this?.let {
    // Copies code, message and description. A null receiver yields null and is then dropped by the
    // order mapper.
    OrderWarnings(
        code = code,
        message = message,
        description = description
    )
}

// Payment Options V2 / Payment Status > Miles
internal fun MilesDto?.toMiles(): Miles? = this?.let {
    // Builds the miles payment block shared by payment options and payment status. Products
    // without a type are dropped through toMilesProduct, while options are always kept one to one.
    // Null lists and links become empty.
    Miles(
        label = label,
        membership = membership,
        balance = balance,
        products = milesProducts.orEmpty().mapNotNull { it.toMilesProduct() },
        options = options.orEmpty().map { it.toOption() },
        links = links.orEmpty().toLinks(),
        amount = amount
    )
}

// Miles > Miles Products
internal fun MilesProductDto.toMilesProduct(): MilesProduct? {
    // Products without a type are skipped
    val type = productType ?: return null

    // A missing selectedLoyaltyPercentage becomes 0. The type string goes through
    // OrderProductType.fromName, and options are mapped the same way as the block-level ones.
    return MilesProduct(
        type = OrderProductType.fromName(type),
        selectedLoyaltyPercentage = selectedLoyaltyPercentage ?: 0,
        options = options.orEmpty().map { it.toOption() }
    )
}

// Miles > Options
internal fun OptionDto.toOption(): Option = Option(
    price = priceDto.toPrice(),
    loyaltyPrice = loyaltyPrice?.let { loyalty -> LoyaltyPrice(amount = loyalty.amount ?: 0L) },
    loyaltyPercentage = loyaltyPercentage
)

// Payment Options V2 / Payment Status > Discount Code
internal fun DiscountCodeDto?.toDiscountCode(): DiscountCode? = this?.let {
    // The converted value price goes into the domain field named valueDto, and the converted links
    // map goes into linkSchema. The schema is converted separately through toSchema.
    DiscountCode(
        code = code,
        valueDto = valueDto.toPrice(),
        linkSchema = links.orEmpty().toLinks(),
        schema = schemaDto.toSchema(),
        label = label
    )
}

// Payment Options V2 / Payment Status > Vouchers
internal fun VoucherDto?.toVoucher(): Voucher? = this?.let {
    // This function is recursive: each entry of availableVouchers is converted by toVoucher
    // itself. Nested vouchers are therefore mapped to whatever depth the response holds, and null
    // entries are dropped at every level. value, originalValue and bonus go through toPrice.
    Voucher(
        schema = schemaDto.toSchema(),
        links = links.orEmpty().toLinks(),
        maximumNumber = maximumNumber,
        label = label,
        number = number,
        identity = identity,
        value = value.toPrice(),
        reason = reason,
        reasonLabel = reasonLabel,
        invalid = invalid,
        originalValue = originalValue.toPrice(),
        bonus = bonus.toPrice(),
        bonusAdjusted = bonusAdjusted,
        bonusPercentage = bonusPercentage,
        expiryDate = expiryDate,
        availableVouchers = availableVouchers.orEmpty().mapNotNull { voucherDto ->
            voucherDto.toVoucher()
        },
        possibleBonus = possibleBonus
    )
}

// Payment Options V2
internal fun PaymentOptionsV2ResponseDto.toPaymentOptionsV2Response(): PaymentOptionsV2Response =
    PaymentOptionsV2Response(
        remainingAmount = remainingAmountDto.toPrice(),
        discountCode = discountCodeDto.toDiscountCode(),
        miles = milesDto.toMiles(),
        links = links.orEmpty().toLinks(),
        inputFieldValue = inputFieldValueDtoList.orEmpty().map { it.toInputFieldValue() },
        cyberSource = cyberSourceDto?.let { source ->
            CyberSource(
                merchantId = source.merchantId,
                sessionId = source.sessionId,
                organisationId = source.orgId
            )
        },
        vouchers = vouchers.orEmpty().mapNotNull { it.toVoucher() },
        paymentGroups = paymentGroups.orEmpty().mapNotNull { it.toPaymentGroup() },
        paymentPreferences = paymentPreferences.orEmpty()
            .mapNotNull { it.toPaymentGroup() },
        returnedAmount = returnedAmount.toPrice(),
        adyenClientKey = paymentServiceProvideData?.adyenClientKey,
        locationSpecificTextList = locationSpecificTextList.orEmpty()
    )

// Payment Options V2 > Payment Group
internal fun PaymentGroupDto?.toPaymentGroup(): PaymentGroup? = this?.let {
    // Converts a payment group with its methods and fees. A null links map becomes empty, and null
    // method entries are dropped. The same function serves regular groups, payment preferences and
    // the payment status group.
    PaymentGroup(
        code = code,
        paymentMethods = paymentMethods.orEmpty().mapNotNull { it.toPaymentMethod() },
        label = label,
        labelKey = labelKey,
        links = links?.toLinks().orEmpty(),
        paymentFee = paymentFee.toPrice(),
        maximumPaymentFee = maximumPaymentFeeDto.toPrice(),
        additionalInfo = additionalInfo,
        amadeusCheckoutId = amadeusCheckoutId,
        amadeusEnvironment = amadeusEnvironment
    )
}

// Payment Group > Payment Method
internal fun PaymentMethodDto?.toPaymentMethod(): PaymentMethod? = this?.let {
    // The payment, response and billing details are each converted by toDetails and carry their
    // own schema. allowedCurrencies defaults to an empty list, and links to an empty map.
    PaymentMethod(
        remainingAmount = remainingAmountDto.toPrice(),
        code = code,
        vendorCode = vendorCode,
        typeCard = typeCard,
        additionalInfo = additionalInfo,
        label = label,
        labelKey = labelKey,
        paymentDetails = paymentDetailsDto.toDetails(),
        responseDetails = responseDetailsDto.toDetails(),
        billingDetails = billingDetailsDto.toDetails(),
        amount = amountDto.toPrice(),
        allowedCurrencies = allowedCurrencies.orEmpty(),
        paymentFee = paymentFeeDto.toPrice(),
        maximumPaymentFee = maximumPaymentFee.toPrice(),
        direct = direct,
        links = links.orEmpty().toLinks(),
        preferenceId = preferenceId,
        schema = schemaDto.toSchema(),
        amadeusId = amadeusId,
        normalizedMethodCode = normalizedMethodCode
    )
}

// Payment Method > Details
internal fun DetailsDto?.toDetails(): Details? = this?.let {
    // The DTO's label is exposed as detailsLabel. The nested schema goes through toSchema, and
    // every other field is copied one to one.
    Details(
        detailsLabel = label,
        schema = schemaDto.toSchema(),
        firstName = firstName,
        lastName = lastName,
        address = address,
        addressExtraInfo = addressExtraInfo,
        city = city,
        country = country,
        county = county,
        houseNumber = houseNumber,
        zipCode = zipCode,
        phoneNumber = phoneNumber,
        emailAddress = emailAddress,
        binNumber = binNumber,
        bankCity = bankCity,
        creditCardNumber = creditCardNumber,
        bankAccountHolder = bankAccountHolder,
        bankAccountNumber = bankAccountNumber,
        bankName = bankName,
        bankCountry = bankCountry,
        paymentReference = paymentReference,
        bankSwift = bankSwift,
        bankIban = bankIban,
        expiryDate = expiryDate,
        title = title,
        frequentFlyerProgram = frequentFlyerProgram,
        frequentFlyerNumber = frequentFlyerNumber,
        jsmeNumber = jsmeNumber,
        corporateAccountNumber = corporateAccountNumber,
        taxNumber = taxNumber,
        emailServiceUse = emailServiceUse,
        emailCommercialUse = emailCommercialUse,
        emailSavingsProgram = emailSavingsProgram,
        phoneNumberFirstCountry = phoneNumberFirstCountry,
        phoneNumberFirst = phoneNumberFirst,
        phoneNumberSecondCountry = phoneNumberSecondCountry,
        phoneNumberSecond = phoneNumberSecond,
        socialMessage = socialMessage,
        overseasWorker = overseasWorker,
        dateOfBirth = dateOfBirth,
        fiscalNumber = fiscalNumber
    )
}

// Details > Schema
internal fun SchemaDto?.toSchema(): Schema? = this?.let {
    // mapValues keeps every property key and converts only the values. A null properties map or
    // required list gives an empty one.
    Schema(
        properties = properties?.mapValues { dto -> dto.value.toProperty() }.orEmpty(),
        required = required.orEmpty()
    )
}

// Details > Schema > Properties
internal fun PropertyDto.toProperty(): Property = Property(
    type = type,
    minLength = minLength,
    maxLength = maxLength,
    title = title,
    description = description,
    pattern = pattern,
    readOnly = readOnly,
    enum = enum.orEmpty(),
    default = default,
    formatMinimum = formatMinimum,
    formatMaximum = formatMaximum,
    conditionalRequired = conditionalRequired.orEmpty().toConditionalRequiredList()
)

// Order API Error Info > Payment Method
private fun OrderApiPaymentMethodErrorDto?.toPaymentMethodErrorInfo(): OrderApiPaymentMethodError? = this?.let {
    // Copies invalid, reason and reasonLabel. A null receiver yields null.
    OrderApiPaymentMethodError(
        invalid = invalid,
        reason = reason,
        reasonLabel = reasonLabel
    )
}

// Order API Error Info > Errors Item
private fun OrderApiErrorDto.toOrderApiError(): OrderApiError = OrderApiError(
    code = code,
    description = description,
    severity = severity,
    errorInInputPath = errorInInputPath
)

// Order API Error Info
internal fun OrderApiErrorInfoDto.toOrderApiErrorInfo(): OrderApiErrorInfo = OrderApiErrorInfo(
    errorList = errorListDto.orEmpty().map { it.toOrderApiError() },
    paymentMethod = paymentMethodDto.toPaymentMethodErrorInfo(),
    links = links?.toLinks().orEmpty()
)

/**
 * Leaf helper for every amount in this file. Null in gives null out, so a missing price stays null
 * in the domain model instead of becoming zero.
 */
internal fun PriceDto?.toPrice(): Price? = this?.let {
    // Copies amount, name and currencyCode unchanged, with no rounding or currency conversion.
    Price(
        amount = amount,
        name = name,
        currencyCode = currencyCode
    )
}

// Payment Links
internal fun PaymentLinksResponseDto.toPaymentLinksResponse(): PaymentLinksResponse =
    PaymentLinksResponse(
        links = linksDto?.toLinks().orEmpty(),
        action = componentResponse?.toPaymentAction(),
        paymentProviderCode = paymentProviderCode
    )

// Payment Links > Component Response: the action is Base64-encoded JSON, null if it cannot be parsed
internal fun ComponentResponseDto.toPaymentAction(): PaymentAction? {
    // The action field is decoded as Base64 with default flags, and the bytes are read as UTF-8
    // JSON. That text is kept as original next to the parsed fields.
    val actionJson = String(Base64.decode(action, Base64.DEFAULT), Charsets.UTF_8)
    // Gson returns null for empty input. A JsonParseException from malformed JSON is also turned
    // into null. In both cases the whole PaymentAction is null, and PaymentLinksResponse carries a
    // null action.
    val actionDto: PaymentActionDto? = try {
        Gson().fromJson(actionJson, PaymentActionDto::class.java)
    } catch (e: JsonParseException) {
        null
    }
    return actionDto?.let {
        // The type code goes through fromCode. Besides the raw JSON, only paymentMethodType, url
        // and method are taken from the parsed DTO.
        PaymentAction(
            original = actionJson,
            paymentMethodType = it.paymentMethodType,
            url = it.url,
            method = it.method,
            type = fromCode(it.type)
        )
    }
}

// Payment Bin Check
internal fun PaymentBinCheckResponseDto.toPaymentBinCheckResponse(): PaymentBinCheckResponse =
    PaymentBinCheckResponse(
        paymentMethod = paymentMethodDto.toPaymentMethod()
    )

// Payment Status
internal fun PaymentStatusResponseDto.toPaymentStatusResponse(): PaymentStatusResponse =
    PaymentStatusResponse(
        confirmed = confirmed,
        partial = partial,
        inProgress = inProgress,
        unknown = unknown,
        paymentGroup = paymentGroupDto.toPaymentGroup(),
        paymentMethod = paymentMethodDto.toPaymentMethod(),
        miles = milesDto.toMiles(),
        discountCode = discountCodeDto.toDiscountCode(),
        vouchers = voucher.orEmpty().mapNotNull { it.toVoucher() },
        links = linksDto?.toLinks().orEmpty()
    )

/**
 * Copies every entry into a new mutable map with the same keys. mutableMapOf keeps insertion
 * order, so links come out in the source map's iteration order. An empty source gives an empty
 * map.
 */
internal fun Map<String, LinkDto>.toLinks(): Map<String, Link> {
    val linksMap = mutableMapOf<String, Link>()
    // Each Link keeps only href and templated.
    this.forEach { entry -> linksMap[entry.key] = Link(
        href = entry.value.href,
        templated = entry.value.templated
    ) }
    return linksMap
}

/**
 * Flattens a list of maps into ordered key and condition pairs. Keys are not merged across maps:
 * [{"a": x}, {"b": y, "a": z}] gives (a, x), (b, y), (a, z), so a repeated key appears twice.
 */
private fun List<Map<String, ConditionDto>>.toConditionPairs(): List<Pair<String, Condition>> =
    flatMap { it.entries }.map { (key, dto) -> key to dto.toCondition() }

/**
 * The four ConditionDescription objects are always built, even when their texts are null, so they
 * are never null themselves. The initial fare refund description never has a title. farePercentage
 * is exposed as farePercentageAllowed, a null daysOfWeekIncluded becomes empty, and both fees go
 * through toPrice.
 */
private fun ConditionDto.toCondition(): Condition = Condition(
    commercialText = commercialText?.toCommercialText(),
    detailsText = detailsText,
    stayDuration = stayDuration?.toStayDuration(),
    farePercentageAllowed = farePercentage,
    daysOfWeekIncluded = daysOfWeekIncluded.orEmpty(),
    earned = earned,
    qualifyingPoints = qualifyingPoints,
    detailsTextQualPoints = detailsTextQualPoints,
    allowedBeforeDeparture = allowedBeforeDeparture,
    allowedAfterDeparture = allowedAfterDeparture,
    afterDepartureDescription = ConditionDescription(
        titleLabel = this.afterDepartureTitleLabel,
        detailsText = this.afterDepartureDetailsText
    ),
    beforeDepartureDescription = ConditionDescription(
        titleLabel = this.beforeDepartureTitleLabel,
        detailsText = this.beforeDepartureDetailsText
    ),
    initialFareRefundDescription = ConditionDescription(
        titleLabel = null,
        detailsText = this.initialFareRefundText
    ),
    extraCostsDescription = ConditionDescription(
        titleLabel = this.extraCostsTitleLabel,
        detailsText = this.extraCostsText
    ),
    allowed = allowed,
    code = code,
    text = text,
    title = title,
    quantity = quantity,
    type = type,
    handBaggageDetails = handBaggageDetailsText,
    feeBeforeDeparture = feeBeforeDeparture?.toPrice(),
    feeAfterDeparture = feeAfterDeparture?.toPrice(),
    taxChangeText = taxChangeText,
    phoneAdminFeeText = phoneAdminFeeText
)

/**
 * The DTO's relevance is exposed as priority, and the text is copied unchanged.
 */
private fun CommercialTextDto.toCommercialText(): CommercialText = CommercialText(
    text = text,
    priority = relevance,
)

/**
 * Copies the duration and its stay unit unchanged.
 */
private fun StayDurationDto.toStayDuration(): StayDuration = StayDuration(
    duration = duration,
    stayUnit = stayUnit
)

/**
 * Entry point for ticket conditions. Each connection is mapped one to one, a null connections list
 * becomes empty, and the top-level flyingBlue condition is converted only when present.
 */
internal fun TicketConditionsResponseDto.toTicketConditionsResponse(): TicketConditionsResponse =
    TicketConditionsResponse(
        sameConditions = sameConditions,
        connections = connections.orEmpty().map { it.toConnectionForTicketConditions() },
        flyingBlue = flyingBlue?.toCondition()
    )

/**
 * Conditions become key and condition pairs through toConditionPairs. Baggage allowance and
 * flyingBlue reuse toCondition. A missing fare family leaves fareFamily null.
 */
private fun TicketConditionsResponseDto.ConnectionForTicketConditionsDto.toConnectionForTicketConditions(): ConnectionForTicketConditions =
    ConnectionForTicketConditions(
        conditions = conditions.orEmpty().toConditionPairs(),
        fareFamily = fareFamily?.toFareFamilyForConnection(),
        baggageAllowance = baggageAllowance?.toCondition(),
        flyingBlue = flyingBlue?.toCondition(),
        travelClassText = travelClassText,
        tripText = tripText
    )

/**
 * Copies the fare family's code, hierarchy, title and commercial description unchanged.
 */
private fun TicketConditionsResponseDto.FareFamilyDto.toFareFamilyForConnection(): FareFamilyForConnection =
    FareFamilyForConnection(
        code = code,
        hierarchy = hierarchy,
        title = title,
        commercialDescription = commercialDescription
    )

// Details > Schema > Properties > Conditional Required: the field is a dotted path whose
// second-to-last part is the domain and whose last part is the name
private fun List<ConditionalRequiredDto>.toConditionalRequiredList(): List<ConditionalRequired> =
    filter { dto ->
        !dto.field.isNullOrEmpty() && !dto.value.isNullOrEmpty()
    }.mapNotNull { dto ->
        dto.field
            ?.split(".")
            ?.takeIf { parts -> parts.size > 1 }
            ?.let { parts ->
                parts.getOrNull(parts.lastIndex - 1)?.let { domainPart ->
                    ConditionalRequired(
                        field = domainPart.toConditionalRequiredDomainEnum(),
                        name = parts.last(),
                        expectedValue = dto.value.orEmpty()
                    )
                }
            }
    }
