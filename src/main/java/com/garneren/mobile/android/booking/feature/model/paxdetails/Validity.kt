/*
 * Three validity states; the declaration order sets each one's ordinal.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails

enum class Validity {
    Invalid,
    Incomplete,
    Valid
}
