/*
 * Converts drop-down values into checkout drop-down items, skipping any entry whose name or value
 * is null or empty and carrying the value over as the item code.
 */
package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownItem
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue

fun List<CheckoutDropDownValue>.toDropDownItems() = this
    .filter {
        it.name.isNotNullOrEmpty() && it.value.isNotNullOrEmpty()
    }
    .map {
        CheckoutDropDownItem(
            code = it.value.orEmpty(),
            name = it.name.orEmpty()
        )
    }
