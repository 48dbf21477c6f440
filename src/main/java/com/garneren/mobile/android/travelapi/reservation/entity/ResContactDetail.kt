/*
 * Base for contact entries; each subclass supplies a value that may be null.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

abstract class ResContactDetail {

    abstract val value: String?
}
