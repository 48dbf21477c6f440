package com.garneren.mobile.android.travelapi.order.enum_

/**
 * Each constant's apiName is its own name in lowerCamelCase, e.g. PUT_BANK_IDENTIFICATION_NUMBER
 * gives "putBankIdentificationNumber". Every apiName is distinct. The string is stored separately,
 * so renaming a constant does not change its apiName.
 */
enum class OrderAPIEndPoint(
    val apiName: String
) {
    // DELETE ORDER
    DELETE_ORDER("deleteOrder"),

    // POST order
    POST_ORDER("postOrder"),

    // GET ORDER
    GET_ORDER("getOrder"),
    // GET PASSENGERS FIELDS
    GET_PASSENGERS_FIELDS("getPassengersFields"),

    // POST PASSENGERS FIELDS
    POST_PASSENGERS_FIELDS("postPassengersFields"),

    // GET PAYMENT OPTIONS
    GET_PAYMENT_OPTIONS("getPaymentOptions"),

    // GET TICKET CONDITIONS
    GET_TICKET_CONDITIONS("getTicketConditions"),

    // PUT BANK IDENTIFICATION NUMBER
    PUT_BANK_IDENTIFICATION_NUMBER("putBankIdentificationNumber"),

    // PUT DISCOUNT
    PUT_DISCOUNT("putDiscount"),

    // DELETE DISCOUNT
    DELETE_DISCOUNT("deleteDiscount"),

    // PUT MILES
    PUT_MILES("putMiles"),

    // POST VOUCHERS
    POST_VOUCHERS("postVouchers"),

    // DELETE VOUCHERS
    DELETE_VOUCHERS("deleteVouchers"),

    // PUT CURRENCY
    PUT_CURRENCY("putCurrency"),

    // DELETE CURRENCY
    DELETE_CURRENCY("deleteCurrency"),

    // POST PAY
    POST_PAY("postPay"),

    // POST RESUME
    POST_RESUME("postResume"),

    // GET PAYMENT STATUS
    GET_PAYMENT_STATUS("getPaymentStatus")
}
