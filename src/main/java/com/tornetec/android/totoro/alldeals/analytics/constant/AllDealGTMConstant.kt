/*
 * Declares a singleton object with no members in the deals analytics constants package.
 */
package com.tornetec.android.totoro.alldeals.analytics.constant

object AllDealGTMConstant
