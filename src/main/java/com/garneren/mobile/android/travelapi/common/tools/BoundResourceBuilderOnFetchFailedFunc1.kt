/*
 * Failure callback that ignores the exception and does nothing.
 */
package com.garneren.mobile.android.travelapi.common.tools

internal object BoundResourceBuilderOnFetchFailedFunc1 : (Exception) -> Unit {
    override fun invoke(p1: Exception) = Unit
}
