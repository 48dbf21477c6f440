/*
 * Turns an optional ancillary product class into its localized list title from inside a
 * composable, because stringResource needs composition. A null class gets the upgrade title, and
 * any class not listed falls through to an empty string.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * Call this only from composable code. It returns the resolved text, not a resource id.
 */
@Composable
fun getAncillaryTitle(
    pc: ProductClass?
) = when (pc) {
    ProductClass.SEAT -> stringResource(R.string.ancillaries_list_seats)
    ProductClass.LUGGAGE -> stringResource(R.string.ancillaries_list_baggage)
    ProductClass.ENVIRONMENTAL -> stringResource(R.string.ancillaries_list_saf)
    ProductClass.REFORESTATION -> stringResource(R.string.ancillaries_list_reforestation)
    ProductClass.WIFI -> stringResource(R.string.ancillaries_list_wifi)
    ProductClass.LOUNGE -> stringResource(R.string.ancillaries_list_lounge)
    ProductClass.INSURANCE -> stringResource(R.string.ancillaries_list_insurance)
    ProductClass.MEAL -> stringResource(R.string.ancillaries_list_meal)
    ProductClass.CONCIERGERIE -> stringResource(R.string.ancillaries_list_ancillaries_conciergerie)
    ProductClass.CHANGE_PASS -> stringResource(R.string.ancillaries_list_ancillaries_changeandpass)
    // Null selects a real title here, not a fallback.
    null -> stringResource(R.string.ancillaries_list_upgrade)
    else -> ""
}
