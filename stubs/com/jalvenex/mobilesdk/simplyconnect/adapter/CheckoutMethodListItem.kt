// Stand-in for the card-payment SDK's checkout list items and their inputs (the SDK's core is not
// in the tree and no registry serves it).
package com.jalvenex.mobilesdk.simplyconnect.adapter

import com.jalvenex.mobilesdk.core.model.LocalPayment

/** [data] is null for the new-card row, else a saved method or an alternative method. */
class CheckoutMethodListItem(
    override val title: String,
    val data: Any? = null,
    var input: Any? = null,
    override val position: Int? = null,
) : CheckoutMethodBaseListItem

/** A saved card's CVV, expiry and personal id; errors are stored as InputError ordinals. */
class UPOCardInput(
    val position: Int,
    var expiry: String?,
    var cvv: String,
    var localPayment: LocalPayment? = null,
) {
    class ParsedInfo(var errors: Array<Int>? = null)

    var parsedInfo: ParsedInfo? = null
}

class APMInput(var fields: List<Field> = emptyList(), var saveMethod: Boolean = false) {
    class Field(val key: String, val value: String)
}
