/*
 * Turns request models built by the app into the DTOs that go in request bodies, one extension
 * function per model type. toPassengerFieldsRequestDto puts together the personal, contact,
 * accessibility and handover-segment converters below it, while the payment builders wrap each
 * optional nested part in let, so a missing model part gives a null DTO part rather than an empty
 * object. Unlike the response side, absent lists here mostly stay null instead of becoming empty.
 * Two shapes differ from that pattern: toRequestDataCollectionDto always builds a card-details
 * DTO, with all four fields null when the model has no card details, and
 * toResumePaymentRequestBodyDto always wraps its two fields in a component body.
 */
package com.garneren.mobile.android.travelapi.order.util

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.order.internal.model.request.PassengerFieldsRequestDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PaymentMilesRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.PaymentOptionsRequestBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestAccessibilityServicesDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestBankIdentificationNumberDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestCardDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestContactDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestCurrencyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestDataCollectionDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestDiscountCodeDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestMilesDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestMilesProductsDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestPassengerDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestPaymentMethodDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestPersonalDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestUMNRContactAddressDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestUMNRContactDetailsDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestUMNRHandoverSegmentDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.RequestVoucherDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.ResumePaymentComponentBodyDto
import com.garneren.mobile.android.travelapi.order.internal.model.request.ResumePaymentRequestBodyDto
import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.request.PaymentMilesRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.PaymentOptionsRequestBody
import com.garneren.mobile.android.travelapi.order.model.request.RequestAccessibilityServicesDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestContactDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestDataCollection
import com.garneren.mobile.android.travelapi.order.model.request.RequestPersonalDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestUMNRContactAddress
import com.garneren.mobile.android.travelapi.order.model.request.RequestUMNRContactDetails
import com.garneren.mobile.android.travelapi.order.model.request.RequestVoucher
import com.garneren.mobile.android.travelapi.order.model.request.ResumePaymentRequestBody

/**
 * Converts a [PassengerFieldsRequest] model object into a [PassengerFieldsRequestDto].
 */
internal fun PassengerFieldsRequest.toPassengerFieldsRequestDto(): PassengerFieldsRequestDto {
    // Passengers are mapped one to one, but accessibility details pass through takeIf, so when
    // isNotEmptyCollection returns false the DTO gets null instead of a list. Missing personal or
    // contact details stay null, and a null umnrHandoverSegments list stays null rather than
    // becoming empty, so the DTO can tell an absent list apart from an empty one.
    return PassengerFieldsRequestDto(
        passengers = passengers.map { passenger ->
            RequestPassengerDto(
                passengerId = passenger.passengerId,
                personalDetails = passenger.personalDetails?.toRequestPersonalDetailsDto(),
                contactDetails = passenger.contactDetails?.toRequestContactDetailsDto(),
                accessibilityServicesDetails = passenger.accessibilityDetails
                    .takeIf { it.isNotEmptyCollection() }
                    ?.map { it.toRequestAccessibilityServicesDetailsDto() }
            )
        },
        pnrOnHoldOption = pnrOnHoldOption,
        umnrHandoverSegments = umnrHandoverSegments?.map { umhHandoverSegment ->
            RequestUMNRHandoverSegmentDto(
                contactType = umhHandoverSegment.contactType,
                segmentId = umhHandoverSegment.segmentId,
                contactDetails = umhHandoverSegment.contactDetails?.toRequestUMNRContactDetailsDto(),
                contactAddress = umhHandoverSegment.contactAddress?.toRequestUMNRContactAddressDto()
            )
        }
    )
}

/**
 * Converts a [RequestPersonalDetails] model object into a [RequestPersonalDetailsDto].
 */
internal fun RequestPersonalDetails.toRequestPersonalDetailsDto(): RequestPersonalDetailsDto {
    // All fourteen fields keep the same names and values on both sides, and no field is checked or
    // reformatted here, so any validation has to happen before this call.
    return RequestPersonalDetailsDto(
        firstName = firstName,
        frequentFlyerNumber = frequentFlyerNumber,
        frequentFlyerProgram = frequentFlyerProgram,
        lastName = lastName,
        title = title,
        jsmeNumber = jsmeNumber,
        corporateAccountNumber = corporateAccountNumber,
        promoCode = promoCode,
        dateOfBirth = dateOfBirth,
        overseasWorker = overseasWorker,
        cardNumber = cardNumber,
        taxNumberType = taxNumberType,
        taxNumber = taxNumber,
        passportNumber = passportNumber
    )
}

/**
 * Converts a [RequestContactDetails] model object into a [RequestContactDetailsDto].
 */
internal fun RequestContactDetails.toRequestContactDetailsDto(): RequestContactDetailsDto {
    // The names change at this step: phoneNumber goes to phoneNumberFirst and mobileNumber to
    // phoneNumberSecond, while the SMS, email and newsletter opt-ins go to socialMessage,
    // emailCommercialUse and emailSavingsProgram. Swapping any pair here would send a value under
    // the other DTO field.
    return RequestContactDetailsDto(
        phoneNumberFirst = phoneNumber,
        socialMessage = isOptedInSms,
        emailCommercialUse = isOptedInEmail,
        emailAddress = emailAddress,
        phoneNumberSecond = mobileNumber,
        emailSavingsProgram = isOptedInNewsletter
    )
}

/**
 * Converts a [RequestAccessibilityServicesDetails] model object into a [RequestAccessibilityServicesDetailsDto].
 */
internal fun RequestAccessibilityServicesDetails.toRequestAccessibilityServicesDetailsDto(): RequestAccessibilityServicesDetailsDto {
    // Category code, SSR code and field value are copied one to one for each accessibility entry.
    return RequestAccessibilityServicesDetailsDto(
        categoryCode = categoryCode,
        ssrCode = ssrCode,
        fieldValue = fieldValue
    )
}

/**
 * Converts a [RequestUMNRContactDetails] model object into a [RequestUMNRContactDetailsDto].
 */
internal fun RequestUMNRContactDetails.toRequestUMNRContactDetailsDto(): RequestUMNRContactDetailsDto {
    // Only the first name, last name and phone number of the handover contact are carried across.
    return RequestUMNRContactDetailsDto(
        firstName = firstName,
        lastName = lastName,
        phoneNumber = phoneNumber
    )
}

/**
 * Converts a [RequestUMNRContactAddress] model object into a [RequestUMNRContactAddressDto].
 */
internal fun RequestUMNRContactAddress.toRequestUMNRContactAddressDto(): RequestUMNRContactAddressDto {
    // The five address parts are copied as they are, with no check on the country code or postal
    // code.
    return RequestUMNRContactAddressDto(
        city = city,
        countryCode = countryCode,
        postalCode = postalCode,
        streetAndHouseNumber = streetAndHouseNumber,
        stateOrProvince = stateOrProvince
    )
}


/**
 * Converts a [PaymentMilesRequestBody] model object into a [PaymentMilesRequestBodyDto].
 */
internal fun PaymentMilesRequestBody.toPaymentMilesRequestBodyDto() = PaymentMilesRequestBodyDto(
    milesDto = miles?.let { miles ->
        RequestMilesDto(
            amount = miles.amount,
            membership = miles.membership,
            products = miles.products.map {
                // Each product keeps its type and chosen loyalty percentage. A null miles block
                // gives a null milesDto, while a present block with an empty product list gives an
                // empty products list.
                RequestMilesProductsDto(
                    productType = it.productType,
                    selectedLoyaltyPercentage = it.selectedLoyaltyPercentage
                )
            }
        )
    }
)

/**
 * Converts a [PaymentOptionsRequestBody] model object into a [PaymentOptionsRequestBodyDto].
 */
internal fun PaymentOptionsRequestBody.toPaymentOptionsRequestBodyDto() = PaymentOptionsRequestBodyDto(
    resumeUrl = this.resumeUrl,
    paymentMethodDto = paymentMethod?.let { payload ->
        RequestPaymentMethodDto(
            type = payload.code,
            vendorCode = payload.vendorCode,
            coBadgeCode = payload.coBadgeCode,
            preferenceId = payload.preferenceId,
            billingDetailsDto = payload.billingDetails,
            paymentDetailsDto = payload.paymentDetails,
            providerDetailsDto = payload.providerDetails,
            saveAsPreference = payload.saveAsPreference
        )
    },
    bankIdentificationNumberDto = this.bankIdentificationNumber?.let {
        // Each optional part follows the same rule: a null model part gives a null DTO part, and a
        // null vouchers list stays null. dataCollection is read from inside paymentMethod, so a
        // body without a payment method never sends data collection. Billing, payment and provider
        // details go into the DTO with no converter.
        RequestBankIdentificationNumberDto(binNumber = it.binNumber)
    },
    currencyDto = this.currency?.let { RequestCurrencyDto(currencyCode = it.currencyCode) },
    discountCodeDto = this.discountCode?.let { RequestDiscountCodeDto(code = it.code) },
    emailAddress = this.emailAddress,
    vouchers = this.vouchers?.map { it.toRequestVoucherDto() },
    dataCollection = this.paymentMethod?.dataCollection?.toRequestDataCollectionDto()
)

/**
 * Converts a [RequestDataCollection] model object into a [RequestDataCollectionDto].
 */
internal fun RequestDataCollection.toRequestDataCollectionDto() = RequestDataCollectionDto(
    amadeusCheckoutId = amadeusCheckoutId,
    cardDetails = RequestCardDetailsDto(
        issuingCountry = this.cardDetails?.issuingCountry,
        cardType = this.cardDetails?.cardType,
        isCorporate = this.cardDetails?.isCorporate,
        currency = this.cardDetails?.currency
    )
)

/**
 * Converts a [RequestVoucher] model object into a [RequestVoucherDto].
 */
internal fun RequestVoucher.toRequestVoucherDto() = RequestVoucherDto(
    number = number
)

/**
 * Converts a [ResumePaymentRequestBody] model object into a [ResumePaymentRequestBodyDto].
 */
internal fun ResumePaymentRequestBody.toResumePaymentRequestBodyDto() = ResumePaymentRequestBodyDto(
        componentResponse = ResumePaymentComponentBodyDto(
            redirectResult = redirectResult,
            actionResponse = actionResponse
        )
)
