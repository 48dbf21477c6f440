/*
 * Lists the three top deal actions: back, ticket conditions and pay.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.enums

enum class TopDealActionType {
    BACK,
    TICKET_CONDITIONS,
    PAY
}
