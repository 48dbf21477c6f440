/*
 * Open base class giving subclasses a non-null code and name.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

open class ResPair {
    var code: String = ""

    var name: String = ""
}
