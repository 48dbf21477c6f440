/*
 * Kinds of header that a contract selection header can show.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.contract

enum class HeaderType {
    CORPORATE,
    SUBSCRIBER
}
