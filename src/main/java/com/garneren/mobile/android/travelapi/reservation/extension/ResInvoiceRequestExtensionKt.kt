/*
 * Maps an invoice request entity onto the request DTO.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.ResRequestInvoiceDto

/**
 * Every field is copied by name unchanged, except that the bare countryCode is wrapped in a
 * ResInvoiceCountryDto.
 */
fun ResInvoiceRequest.toRequestInvoiceDto(): ResRequestInvoiceDto =
    ResRequestInvoiceDto(
        name = name,
        streetAndHouseNumber = streetAndHouseNumber,
        addressLine2 = addressLine2,
        city = city,
        postalCode = postalCode,
        country = ResRequestInvoiceDto.ResInvoiceCountryDto(countryCode),
        emailAddress = emailAddress,
        company = company,
        vatNumber = vatNumber,
    )
