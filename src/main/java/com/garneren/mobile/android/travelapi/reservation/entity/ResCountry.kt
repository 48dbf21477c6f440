/*
 * ResCountry adds nothing to ResPair; it only names the type.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResCountry : ResPair()
