// Stand-in for the card-payment SDK's new-card form input (the SDK's core is not in the tree and no
// registry serves it): the typed values and the errors the validation stores on them.
package com.jalvenex.mobilesdk.simplyconnect.viewmodel

import com.jalvenex.mobilesdk.core.model.InputError
import com.jalvenex.mobilesdk.core.model.LocalPayment

class CreditCardInput(
    var cardNumber: String = "",
    var expiry: String = "",
    var holderName: String = "",
    var cvv: String = "",
    var localPayment: LocalPayment? = null,
    var saveCard: Boolean = false,
) {
    class ParsedInfo(
        var errors: Array<InputError>? = null,
        val cardNumberMaxLength: Int = 19,
        val cvvLength: Int = 4,
    )

    var parsedInfo: ParsedInfo? = null
}
