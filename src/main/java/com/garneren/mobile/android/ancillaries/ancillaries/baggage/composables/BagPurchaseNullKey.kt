/*
 * Key function that returns null for any item it receives.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

private object BagPurchaseNullKey : (Any?) -> Nothing? {

    override fun invoke(it: Any?): Nothing? = null
}
