/*
 * Equipment is a plain ResPair, carrying only a code and name.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

class ResEquipment : ResPair()
