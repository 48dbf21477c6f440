/*
 * Holds one fee entry's label, vendor code, optional image link and preformatted fee text.
 */
package com.tornetec.android.totoro.checkout.composable.dcpform.model

import com.tornetec.android.totoro.checkout.models.CheckoutLink

data class DCPFeesItem(
    val label : String,
    val vendorCode: String,
    val imageReference: CheckoutLink?,
    val fees: String
)
