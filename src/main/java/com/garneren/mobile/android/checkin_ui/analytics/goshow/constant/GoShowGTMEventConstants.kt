/*
 * Groups four nested singleton objects under one top-level object as namespaces; none declares any
 * members, so nothing here holds a value.
 */
package com.garneren.mobile.android.checkin_ui.analytics.goshow.constant

import androidx.compose.runtime.internal.StabilityInferred

object GoShowGTMEventConstants {
    @StabilityInferred(parameters = 1)
    object OldValue

    @StabilityInferred(parameters = 1)
    object Selector

    @StabilityInferred(parameters = 1)
    object Title

    @StabilityInferred(parameters = 1)
    object Common
}
