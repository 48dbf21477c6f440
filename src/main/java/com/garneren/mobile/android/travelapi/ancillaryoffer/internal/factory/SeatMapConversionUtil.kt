/*
 * Maps the seat-map response DTOs into the public seat-map model through a chain of extension
 * functions. toSeatMapResponse takes the first product and walks its first deck into cabins, then
 * rows, columns and cabin elements; each element converts its seat product and that product's
 * optional seat offers. The response's legend list is read twice: once to build per-passenger
 * product perks, and once by buildLegend for a single passenger and segment. Null lists become
 * empty lists throughout, and prices pass through convertPrice, which drops null results.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.CabinDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.CabinProductDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.ColumnDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.DeckDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.PositionInCabinDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.ProductPerksPassengerDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.ProductPerksProductDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.ProductPerksSegmentDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.RowDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.SeatAdditionalInfoDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.SeatCartLinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.SeatMapResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.SeatProductDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksSegment
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.RelatedPerk
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Cabin
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Column
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.LegendItem
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.OptionalSeats
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Row
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatAdditionalInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.findByName
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.findByValue
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.findByCode
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.findRowCharacteristicByCode
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.findSeatCharacteristicByCode
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.fromSeatCode

/**
 * Convert a [SeatMapResponseDto] to [SeatMapResponse]
 */
@Suppress("ReturnCount", "NestedBlockDepth")
internal fun SeatMapResponseDto.toSeatMapResponse(passengerId: String, segmentId: String): SeatMapResponse {
    // Only the first entry of productListDto is used, and firstOrNull gives null for a null or
    // empty list. Whenever the letIfNotNull expression yields null, the elvis operator falls back
    // to a default SeatMapResponse().
    return letIfNotNull(productListDto?.firstOrNull()) {
        // Inside this block, `it` is the chosen product, while messageListDto, legend, linksDto,
        // relatedContent and shopId are read from the response itself. Only the first deck becomes
        // cabins. productPerksSegments comes from the first legend passenger whose id matches, or
        // is empty if none matches. seatView is set only when seatmapSkin.available is exactly
        // true, and an empty dynamic-content href becomes null.
        SeatMapResponse(
            carrierCode = it.equipmentDto?.carrierCode,
            equipmentName = it.equipmentDto?.name,
            equipmentType = it.equipmentDto?.type,
            cabins = it.equipmentDto?.deckListDto?.firstOrNull()?.toCabins(
            ).orEmpty(),
            exitRowWarning = messageListDto?.find { message -> message.code == "EXITROW.AGREEMENT" }?.description,
            productPerksSegments = legend.orEmpty().map { perks ->
                perks.toProductPerksPassenger()
            }.find { perksPassenger ->
                perksPassenger.passengerId == passengerId
            }?.segmentList.orEmpty(),
            cartLink = linksDto?.self?.href,
            inspireDynamicContentLink = linksDto?.inspireDynamicContentLink?.href.takeIf { it.isNotNullOrEmpty() },
            relatedContent = relatedContent?.map { content ->
                val contentList = content.productContentList.orEmpty().map { productContent ->
                    productContent.toProductContent()
                }
                // A null tag becomes an empty string, while productCode is passed through
                // unchanged.
                RelatedContent(content.tag.orEmpty(), content.productCode, contentList)
            }.orEmpty(),
            seatView = it.equipmentDto?.seatmapSkin?.takeIf { content -> content.available == true }?.url?.href,
            shopId = shopId,

            legend = buildLegend(
                legend.orEmpty(),
                passengerId,
                segmentId
            )
        )
    } ?: SeatMapResponse()
}

/**
 * Convert a [DeckDto] to a list of [Cabin]
 */
internal fun DeckDto.toCabins(): List<Cabin> = cabinListDto.orEmpty().map { dataCabin -> dataCabin.toCabin() }

/**
 * Convert a [CabinDto] to a [Cabin]
 */
internal fun CabinDto.toCabin(): Cabin {
    // Each nested list that is null maps to an empty list, so a cabin without rows or columns
    // still converts.
    return Cabin(
        cabinClass = cabinClass,
        cabinName = cabinName,
        cabinProducts = cabinProducts.orEmpty().map { dataProduct -> dataProduct.toCabinProduct() },
        columnList = columnListDto.orEmpty().map { dataColumn -> dataColumn.toColumn() },
        rowList = rowListDto.orEmpty().map { dataRow -> dataRow.toRow() }
    )
}

/**
 * Convert a [CabinProductDto] to a [CabinProduct]
 */
internal fun CabinProductDto.toCabinProduct(): CabinProduct {
    // The cart link comes from the offer link. Prices that convertPrice turns into null are
    // dropped, so prices can be shorter than priceListDto.
    return CabinProduct(
        cartLinkHref = linksDto?.offer?.href,
        name = name,
        productClass = productClass,
        productType = productType,
        segmentId = segmentDto?.segmentId,
        passengerId = passengerDto?.passengerId,
        prices = priceListDto.orEmpty().mapNotNull { price -> convertPrice(price) },
        productId = productId
    )
}

/**
 * Convert a [ColumnDto] to a [Column]
 */
internal fun ColumnDto.toColumn(): Column {
    // Column characteristics use map, not mapNotNull, so each code yields exactly one entry, in
    // order, whatever findByCode returns.
    return Column(
        characteristics = characteristicsListDto.orEmpty().map { dataCharacteristic ->
            findByCode(dataCharacteristic.code)
        },
        columnCode = columnCode
    )
}

/**
 * Convert a [RowDto] to a [Row]
 */
@Suppress("TrailingCommaOnCallSite", "MaxLineLength")
internal fun RowDto.toRow(): Row {
    // virtual compares rowType with "Virtual" ignoring case, so "VIRTUAL" also counts and a null
    // rowType gives false. Row characteristic codes that map to null are dropped. rowNumber is
    // passed down so that every cabin element records its own row.
    return Row(
        rowNumber = rowNumber,
        virtual = "Virtual".equals(rowType, true),
        characteristics = characteristicsListDto.orEmpty().mapNotNull { dataCharacteristic ->
            findRowCharacteristicByCode(dataCharacteristic.code)
        },
        cabinElements = positionInCabinListDto.orEmpty().map { dataPositionInCabin ->
            dataPositionInCabin.toCabinElement(rowNumber)
        }
    )
}

/**
 * Convert a [PositionInCabinDto] to a [CabinElement]
 */
@Suppress("TrailingCommaOnCallSite")
internal fun PositionInCabinDto.toCabinElement(containerRowNumber: Int?): CabinElement {
    // containerRowNumber is the enclosing row's number. A null exitRowConditionsApply becomes
    // false. Commercial descriptions with a null name, and seat characteristics whose code maps to
    // null, are left out.
    return CabinElement(
        type = findByName(positionInCabinType),
        status = findByValue(status),
        displayCode = displayCode,
        productDisplay = productDisplay,
        columnCode = columnCode,
        characteristicsList = characteristicsListDto.orEmpty().mapNotNull { dataCharacteristic ->
            findSeatCharacteristicByCode(dataCharacteristic.code)
        },
        seatProduct = seatProductDto?.toSeatProduct(),
        commercialDescriptionList = commercialDescriptionListDto.orEmpty().mapNotNull { commercialDescription ->
            commercialDescription.name
        },
        additionalInfo = seatAdditionalInfoDto?.toSeatAdditionalInfo(),
        exitRowConditionsApply = exitRowConditionsApply == true,
        occupiedByPassengerId = occupiedByPassengerId,
        rowNumber = containerRowNumber
    )
}

/**
 * Convert a [SeatAdditionalInfoDto] to a [SeatAdditionalInfo]
 */
internal fun SeatAdditionalInfoDto.toSeatAdditionalInfo(): SeatAdditionalInfo {
    // The arguments are positional, so the short description must stay first and the long
    // description second.
    return SeatAdditionalInfo(seatStatusShortDescription, seatStatusLongDescription)
}

/**
 * Convert a [List]<[ProductPerksPassengerDto]> along with passengerId an segmentId, to a [List]<[LegendItem]>
 */
@Suppress("NestedBlockDepth", "UnsafeCallOnNullableType", "DestructuringDeclarationWithTooManyEntries")
internal fun buildLegend(
    data: List<ProductPerksPassengerDto>,
    passengerId: String,
    segmentId: String
): List<LegendItem> {
    // The deck is found by taking the first passenger entry matching passengerId, then the first
    // of its segments matching segmentId. If either lookup fails, seatDeck is null and both legend
    // parts come out empty.
    val seatDeck = data.find { it.passengerId == passengerId }?.segmentListDto?.find { it.segmentId == segmentId }
    // Regular products come before cabin upsell products, and this order carries into the legend.
    // For example, two products and one upsell give three items in that order.
    val occupiedSeats = seatDeck?.productListDto.orEmpty() + seatDeck?.cabinUpsellProductsListDto.orEmpty()

    // Each product becomes one legend item. A null seatsAvailable becomes 0, and only the first
    // pricing context is used.
    val occupiedSeatsLegend = occupiedSeats.map { seat ->
        LegendItem(
            seat.displayCode,
            seat.productName,
            seat.productDisplay,
            prices = seat.priceListDto.orEmpty().mapNotNull {
                // Prices that convert to null are skipped.
                convertPrice(it)
            },
            availableSeats = seat.seatsAvailable ?: 0,
            icon = seat.icon?.href,
            pricingContext = seat.pricingContextList.firstOrNull()?.toPricingContext(),
            cabinClass = seatDeck?.cabinClass,
        )
    }

    // Each non-selectable seat becomes an item whose label and help message are the first short
    // and long status descriptions, or "" when missing. The meal flag is always set to true.
    val nonSelectableLegend = seatDeck?.nonSelectableSeats?.map {
        // seatDeck is read without a safe call here because this block runs only after ?.map has
        // found seatDeck non-null.
        LegendItem(
            displayCode = it.displayCode,
            label = it.additionalInfo?.seatStatusShortDescription?.firstOrNull().orEmpty(),
            helpMessage = it.additionalInfo?.seatStatusLongDescription?.firstOrNull().orEmpty(),
            meal = true,
            cabinClass = seatDeck.cabinClass,
            labelHelpMsg = it.additionalInfoLabel,
            icon = it.icon?.href
        )
    }.orEmpty()
    // Product items come first and non-selectable items follow. For example, three products and
    // two non-selectable seats give five items.
    return occupiedSeatsLegend + nonSelectableLegend

}

/**
 * Convert a [SeatProductDto] to a [SeatProduct]
 */
@Suppress("TrailingCommaOnCallSite", "UnsafeCastFromDynamic", "ImplicitDestructuringUsage")
internal fun SeatProductDto.toSeatProduct(): SeatProduct {
    // The seat type comes from fromSeatCode(code), and only the first pricing context is kept. A
    // blank refund notification or special-meal warning becomes null, while generalWarning is
    // passed through as is.
    return SeatProduct(
        cartLink = cartLinkDto?.toCartHref(),
        type = fromSeatCode(code),
        name = name,
        productClass = productClass,
        productType = productType,
        segmentId = segmentDto?.segmentId,
        passengerId = passengerDto?.passengerId,
        priceList = priceListDto.orEmpty().mapNotNull { convertPrice(it) },
        productId = productId,
        stockKeepingUnit = stockKeepingUnit,
        refundNotification = refundNotification?.takeIf { it.isNotBlank() },
        specialMealWarning = specialMealWarning?.takeIf { it.isNotBlank() },
        generalWarning = generalWarning,
        optionalSeats = optionalSeatOffers.orEmpty().toOptionalSeats(),
        pricingContext = pricingContextDtoList?.firstOrNull()?.toPricingContext()
    )
}

/**
 * Offers whose productCode is null or empty are dropped entirely, together with their prices and
 * seats.
 */
@Suppress("TrailingCommaOnCallSite")
internal fun List<SeatProductDto.OptionalSeatOfferDto>.toOptionalSeats(): List<OptionalSeats> {
    return mapNotNull { data ->
        data.productCode?.takeIf { it.isNotEmpty() }?.let {
            // The non-empty productCode is reused as the offer's code. Prices that convert to null
            // are removed, and the seats are filtered by toOptionalSeatList.
            OptionalSeats(
                productCode = it,
                priceList = data.priceListDto.orEmpty().mapNotNull { price ->
                    convertPrice(price)
                },
                optionalSeats = data.seats.orEmpty().toOptionalSeatList()
            )
        }
    }
}

/**
 * Keeps only seats that have both a row and a non-empty column code. For example, row 12 with
 * column "" is dropped, and a null row is dropped whatever its column.
 */
internal fun List<SeatProductDto.OptionalSeatsDto>.toOptionalSeatList(): List<OptionalSeats.Seat> {
    return mapNotNull { data ->
        data.takeIf { data.row != null && !data.columnCode.isNullOrEmpty() }
            ?.let { OptionalSeats.Seat(it.row, it.columnCode) }
    }
}

/**
 * Convert a [ProductPerksPassengerDto] to a [ProductPerksPassenger]
 */
@Suppress("TrailingCommaOnCallSite")
internal fun ProductPerksPassengerDto.toProductPerksPassenger(): ProductPerksPassenger {
    // The passenger id is copied as is, and a null segment list gives a passenger with no
    // segments.
    return ProductPerksPassenger(
        passengerId = passengerId,
        segmentList = segmentListDto.orEmpty().map { dataSegment -> dataSegment.toProductPerksSegment() },
    )
}

/**
 * Convert a [ProductPerksSegmentDto] to a [ProductPerksSegment]
 */
@Suppress("TrailingCommaOnCallSite")
internal fun ProductPerksSegmentDto.toProductPerksSegment(): ProductPerksSegment {
    // segmentId is converted with toString(), so the model always holds text. A null product list
    // gives an empty productList.
    return ProductPerksSegment(
        segmentId = segmentId.toString(),
        operatingAirlineCode = operatingAirlineCode,
        operatingFlightNumber = operatingFlightNumber,
        productList = productListDto.orEmpty().map { dataProduct -> dataProduct.toProductPerksProduct() },
    )
}

/**
 * Convert a [ProductPerksProductDto] to a [ProductPerksProduct]
 */
@Suppress("TrailingCommaOnCallSite")
internal fun ProductPerksProductDto.toProductPerksProduct(): ProductPerksProduct {
    // seatType is derived from displayCode through fromSeatCode. The same displayCode is also
    // stored unchanged.
    return ProductPerksProduct(
        seatType = fromSeatCode(displayCode),
        productName = productName,
        productClass = productClass,
        displayCode = displayCode,
        productDisplay = productDisplay,
        seatsAvailable = seatsAvailable,
        perks = perkListDto.orEmpty().mapNotNull { dataPerk ->
            dataPerk.takeIf { dataPerk.description?.isNotEmpty() == true }?.let {
                // Only perks whose description is non-null and non-empty reach this point, so a
                // perk with a null or "" description is dropped.
                RelatedPerk(
                    code = it.code,
                    description = it.description
                )
            }
        },
        prices = priceListDto.orEmpty().mapNotNull { price -> convertPrice(price) },
    )
}

/**
 * Getting the Cart Link from a [SeatCartLinkDto]
 */
internal fun SeatCartLinkDto.toCartHref(): String? {
    // Returns null when cartProductDto is absent; toSeatProduct stores this value as its cartLink.
    return cartProductDto?.href
}
