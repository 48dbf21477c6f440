/*
 * Two constants, each keeping a private string equal to its own name.
 */
package com.garneren.mobile.android.homepage.enum_

enum class VerticalHPBookingConnectorEnum(private val cardType: String) {
        NBA("NBA"),
        FMB("FMB")
    }
