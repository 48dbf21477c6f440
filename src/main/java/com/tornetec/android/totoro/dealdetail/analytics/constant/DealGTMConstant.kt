/*
 * Declares an empty singleton object that has no members and holds no values.
 */
package com.tornetec.android.totoro.dealdetail.analytics.constant

object DealGTMConstant
