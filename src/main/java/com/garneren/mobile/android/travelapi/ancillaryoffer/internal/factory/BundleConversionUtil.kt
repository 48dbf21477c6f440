/*
 * Converts bundle response DTOs into the public ProductOffer model and turns a BundleReseat
 * request into its DTO. toBundleResponse passes the DTO's product list to toProductOffers, which
 * takes the first product of each offer and hands it to toProductOffer. toProductOffer then picks
 * toSeatOffer, toBaggageOffer or toLoungeOffer by product class. The three builders follow one
 * pattern: nested DTOs are read with safe calls, null lists become empty lists, prices pass
 * through convertPrice and links through toCartLinks. The functions in this file hold no shared
 * state.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart.BundleReseatDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle.BundleLinksDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle.BundleOfferDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle.BundleProductDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle.BundleResponseDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.bundlereseat.BundleReseat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.bundle.BundleResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartLinks
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * priceList keeps only the entries for which convertPrice returns non-null. For example, three
 * price DTOs where one converts to null give a two-element list. A null subProductDetailsListDto
 * gives an empty list rather than null.
 */
internal fun toBaggageOffer(bundleResponseProductDto: BundleProductDto): ProductOffer.BaggageOffer =
    ProductOffer.BaggageOffer(
        productClass = bundleResponseProductDto.productClass,
        productType = bundleResponseProductDto.productType,
        productId = bundleResponseProductDto.productId,
        code = bundleResponseProductDto.code,
        passengerId = bundleResponseProductDto.passengerDto?.passengerId,
        connectionId = bundleResponseProductDto.connectionDto?.connectionId.toString(),
        bundleId = bundleResponseProductDto.bundleId,
        priceList = bundleResponseProductDto.priceListDto.orEmpty()
            .mapNotNull { convertPrice(it) },
        cartLinks = bundleResponseProductDto.bundleLinksDto?.let { toCartLinks(it) },
        amount = bundleResponseProductDto.amount,
        type = bundleResponseProductDto.type,
        unit = bundleResponseProductDto.unit,
        subProductDetailsList = bundleResponseProductDto.subProductDetailsListDto.orEmpty()
            .map { it.toSubProductDetail() }
    )

/**
 * Copies the three reseat fields one to one, with no validation or defaults.
 */
internal fun toBundleReseatDto(bundleReseat: BundleReseat): BundleReseatDto =
    BundleReseatDto(
        productClass = bundleReseat.productClass,
        rowNumber = bundleReseat.rowNumber,
        columnCode = bundleReseat.columnCode
    )

/**
 * A null productListDto is treated as an empty list, so the result is a BundleResponse with no
 * offers rather than a failure.
 */
internal fun toBundleResponse(bundleResponseDto: BundleResponseDto): BundleResponse =
    BundleResponse(toProductOffers(bundleResponseDto.productListDto.orEmpty()))

/**
 * Lounge images come from two sources. loungeImageLink takes the product's single link, while
 * imageLinkList collects the href of each imageLinkListDto entry and drops entries whose href is
 * null. A null loungeFacilityListDto gives an empty facility list.
 */
internal fun toLoungeOffer(bundleResponseProductDto: BundleProductDto): ProductOffer.LoungeOffer =
    ProductOffer.LoungeOffer(
        productClass = bundleResponseProductDto.productClass,
        productType = bundleResponseProductDto.productType,
        productId = bundleResponseProductDto.productId,
        code = bundleResponseProductDto.code,
        name = bundleResponseProductDto.name,
        passengerId = bundleResponseProductDto.passengerDto?.passengerId,
        connectionId = bundleResponseProductDto.connectionDto?.connectionId.toString(),
        segmentId = bundleResponseProductDto.segmentDto?.segmentId.toString(),
        bundleId = bundleResponseProductDto.bundleId,
        priceList = bundleResponseProductDto.priceListDto.orEmpty()
            .mapNotNull { convertPrice(it) },
        cartLinks = bundleResponseProductDto.bundleLinksDto?.let { toCartLinks(it) },
        description = bundleResponseProductDto.description,
        loungeImageLink = bundleResponseProductDto.link,
        loungeName = bundleResponseProductDto.loungeName,
        loungeStation = bundleResponseProductDto.loungeStation,
        loungeFacilityList = bundleResponseProductDto.loungeFacilityListDto.orEmpty()
            .map { it.toLoungeFacility() },
        imageLinkList = bundleResponseProductDto.imageLinkListDto.orEmpty()
            .mapNotNull { it.href },
        loungeLocation = bundleResponseProductDto.loungeLocation
    )

/**
 * The string productClass is resolved through ProductClass.findByClassName before dispatch, so the
 * matching depends on that lookup rather than on a direct string compare.
 */
internal fun toProductOffer(bundleResponseProductDto: BundleProductDto): ProductOffer? =
    when (ProductClass.findByClassName(bundleResponseProductDto.productClass)) {
        ProductClass.SEAT -> toSeatOffer(bundleResponseProductDto)
        ProductClass.LUGGAGE -> toBaggageOffer(bundleResponseProductDto)
        // Any other lookup result yields null, which toProductOffers then drops.
        ProductClass.LOUNGE -> toLoungeOffer(bundleResponseProductDto)
        else -> null
    }

/**
 * The output keeps the input order but can be shorter than the input.
 */
internal fun toProductOffers(bundleOffersProductListDto: List<BundleOfferDto>): List<ProductOffer> =
    mutableListOf<ProductOffer>().apply {
        // An offer contributes nothing if its productListDto is null or empty.
        bundleOffersProductListDto.forEach { bundleOfferDto ->
            bundleOfferDto.productListDto?.firstOrNull()?.let {
                val itemToAdd = toProductOffer(it)
                // Skips products whose class toProductOffer does not map, rather than adding
                // nulls.
                if (itemToAdd != null) {
                    add(itemToAdd)
                }
            }
        }
    }

/**
 * columnCode, rowNumber and stockKeepingUnit are always null here. What the bundle supplies for a
 * seat is the seatmap body and href under bundleLinksDto.seatmap, and each of these is null when
 * any link in that chain is null.
 */
internal fun toSeatOffer(bundleResponseProductDto: BundleProductDto): ProductOffer.SeatOffer =
    ProductOffer.SeatOffer(
        productClass = bundleResponseProductDto.productClass,
        productType = bundleResponseProductDto.productType,
        productId = bundleResponseProductDto.productId,
        code = bundleResponseProductDto.code,
        passengerId = bundleResponseProductDto.passengerDto?.passengerId,
        segmentId = bundleResponseProductDto.segmentDto?.segmentId?.toString(),
        priceList = bundleResponseProductDto.priceListDto.orEmpty()
            .mapNotNull { convertPrice(it) },
        cartLinks = bundleResponseProductDto.bundleLinksDto?.let { toCartLinks(it) },
        columnCode = null,
        rowNumber = null,
        stockKeepingUnit = null,
        bundleSeatmapBody = bundleResponseProductDto.bundleLinksDto?.seatmap?.body?.toSeatmapBody(),
        bundleSeatmapLink = bundleResponseProductDto.bundleLinksDto?.seatmap?.href
    )

/**
 * Only the add-to-cart href is carried over, and it stays null when addToCartLinkDto is absent.
 */
internal fun toCartLinks(bundleLinksDto: BundleLinksDto): CartLinks =
    CartLinks(bundleLinksDto.addToCartLinkDto?.href)
