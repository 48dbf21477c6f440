/*
 * Exception with no fields or message; only its type distinguishes it.
 */
package com.garneren.mobile.android.travelapi.bagtracking.entity

class RecoveryBagExpiredException : Exception()
