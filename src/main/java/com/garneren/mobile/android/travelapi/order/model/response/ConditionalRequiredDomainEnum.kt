package com.garneren.mobile.android.travelapi.order.model.response

/** The group of details a conditionally required field belongs to, from the second-to-last part of its path. */
enum class ConditionalRequiredDomainEnum {
    BILLING_DETAILS, CARD_DETAILS, PAYMENT_DETAILS, OTHER
}

/** The group named by a path part such as "billingDetails"; OTHER for any other name. */
fun String.toConditionalRequiredDomainEnum(): ConditionalRequiredDomainEnum =
    when (this) {
        "billingDetails" -> ConditionalRequiredDomainEnum.BILLING_DETAILS
        "cardDetails" -> ConditionalRequiredDomainEnum.CARD_DETAILS
        "paymentDetails" -> ConditionalRequiredDomainEnum.PAYMENT_DETAILS
        else -> ConditionalRequiredDomainEnum.OTHER
    }
