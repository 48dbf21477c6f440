/*
 * One cancellation notice, as a required code and name.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

data class ResCancelNotification(val code: String, val name: String)
