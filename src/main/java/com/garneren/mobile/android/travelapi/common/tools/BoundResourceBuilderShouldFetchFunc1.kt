/*
 * Fetch predicate that returns true for any cached value.
 */
package com.garneren.mobile.android.travelapi.common.tools

internal object BoundResourceBuilderShouldFetchFunc1 : (Any?) -> Boolean {
    override fun invoke(p0: Any?): Boolean = true
}
