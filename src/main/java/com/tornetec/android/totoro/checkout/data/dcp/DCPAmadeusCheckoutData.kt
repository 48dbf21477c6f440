package com.tornetec.android.totoro.checkout.data.dcp

/**
 * Object containing the data fields used for initializing DCP flow fields info.
 *
 * @property id The id.
 * @property environment The environment.
 */
data class DCPAmadeusCheckoutData(
    val id: String? = null,
    val environment: String? = null,
)
