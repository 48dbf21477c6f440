package com.tornetec.android.totoro.checkout.extension

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.Value
import com.tornetec.android.totoro.checkout.composable.dcpform.model.DCPDropDownItem

/**
 * Extension function to filter [Value] by name and value that are not null or empty.
 * Returns a list of [DCPDropDownItem] from remaining values.
 */
fun List<Value>.getDropDownItemsFromFieldTypes(): List<DCPDropDownItem> {
    // Entries lacking a name or value are dropped, so orEmpty below never substitutes; name
    // becomes the map key, value the displayed title.
    return filter { value ->
        value.name.isNotNullOrEmpty() &&
                value.value.isNotNullOrEmpty()
    }.map { value ->
        DCPDropDownItem(
            name = value.value.orEmpty(),
            code = value.name.orEmpty()
        )
    }
}
