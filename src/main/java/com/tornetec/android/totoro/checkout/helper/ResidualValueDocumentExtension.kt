package com.tornetec.android.totoro.checkout.helper

import com.garneren.mobile.android.travelapi.order.model.response.ResidualValueDocument

/**
 * Whether the residual value of the payment was issued as an EMD (electronic miscellaneous
 * document, the document type "EMD") rather than as another voucher.
 */
fun ResidualValueDocument.isEMD(): Boolean = type == "EMD"
