// Stand-in for the card-payment SDK's input error codes (the SDK's core is not in the tree and no
// registry serves it). Saved-card inputs store them as ordinals, so the order is fixed.
package com.jalvenex.mobilesdk.core.model

import androidx.annotation.StringRes
import com.jalvenex.mobilesdk.core.R

enum class InputError(@StringRes val messageResId: Int) {
    NumberEmpty(R.string.jalvenex_error_number_empty),
    CreditCardInvalid(R.string.jalvenex_error_number_invalid),
    CreditCardBlocked(R.string.jalvenex_error_card_blocked),
    ExpiryEmpty(R.string.jalvenex_error_expiry_empty),
    ExpiryInvalid(R.string.jalvenex_error_expiry_invalid),
    CVVEmpty(R.string.jalvenex_error_cvv_empty),
    CVVInvalid(R.string.jalvenex_error_cvv_invalid),
    HolderNameEmpty(R.string.jalvenex_error_holder_empty),
    HolderNameInvalid(R.string.jalvenex_error_holder_invalid),
    PersonalIDEmpty(R.string.jalvenex_error_personal_id_empty),
    PersonalIDInvalid(R.string.jalvenex_error_personal_id_invalid);

    companion object {
        val numberErrors = listOf(NumberEmpty, CreditCardInvalid, CreditCardBlocked)
        val expiryErrors = listOf(ExpiryEmpty, ExpiryInvalid)
        val cvvErrors = listOf(CVVEmpty, CVVInvalid)
        val holderNameErrors = listOf(HolderNameEmpty, HolderNameInvalid)
        val personalIDErrors = listOf(PersonalIDEmpty, PersonalIDInvalid)
    }
}
