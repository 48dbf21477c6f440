/*
 * Enumerates four cabin classes, from ECONOMY through FIRST, in declaration order.
 */
package com.garneren.mobile.android.booking.feature.model

enum class CabinClassType {
    ECONOMY,
    PREMIUM,
    BUSINESS,
    FIRST
}
