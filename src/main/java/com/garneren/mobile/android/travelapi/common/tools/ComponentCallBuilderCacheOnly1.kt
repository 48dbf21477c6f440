/*
 * Predicate that returns false for any value it receives.
 */
package com.garneren.mobile.android.travelapi.common.tools

internal object ComponentCallBuilderCacheOnly1 : (Any?) -> Boolean {
    override fun invoke(p0: Any?): Boolean = false
}
