package com.garneren.mobile.android.travelapi.customer

/**
 * Predicate that accepts every value.
 */
object AlwaysTrue: Function1<Any?, Boolean> {
    /**
     * Ignores data, null included, so every value passes this predicate.
     */
    override fun invoke(data: Any?): Boolean = true
}
