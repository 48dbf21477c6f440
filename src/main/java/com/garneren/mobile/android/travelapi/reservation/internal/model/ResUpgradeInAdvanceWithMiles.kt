/*
 * Miles counterpart of the cash wrapper, holding one nullable online entry and nothing else.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

internal data class ResUpgradeInAdvanceWithMiles(
    val online: ResUpgradeInAdvanceOnlineWithMiles?
)
