/*
 * Lists six flow kinds, with UM_OPTIONAL kept as a constant distinct from UM.
 */
package com.garneren.mobile.android.booking.feature.model

enum class FlowType {
    EBT,
    ABT,
    DOCT,
    SUB,
    UM,
    UM_OPTIONAL
}
