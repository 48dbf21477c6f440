/*
 * Declares ProductType as a singleton object with no members.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

object ProductType
