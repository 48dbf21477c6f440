/*
 * Declares an empty singleton object with no members or state.
 */
package com.tornetec.android.totoro.checkout.constants

object DCPCheckoutAutomationTags {
}
