package com.garneren.mobile.android.ancillaries.common.model

import androidx.annotation.StringRes
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R

/**
 * This class represents all potential errors that could be handled by the Ancillaries SDK to present to the User.
 */
sealed class AncillariesErrors(
    private val message: String?,
    @StringRes open val messageId: Int,
    open val code: String?
) {

    /**
     * Error raised by an action on an ancillary offer
     */
    data class AncillaryActionError(
        val message: String? = null,
        @StringRes override val messageId: Int = R.string.i2,
        override val code: String? = null
    ) : AncillariesErrors(message, messageId, code)

    /**
     * Carries no free-text message; the shown string depends only on the product class, and the
     * code is always "NO_OFFER_FOUND", so two instances are equal exactly when their product class
     * matches.
     */
    data class NoOffersFound(val productClass: ProductClass) : AncillariesErrors(
        null,
        getMessageIdForProductClass(productClass),
        "NO_OFFER_FOUND"
    )

    /**
     * Default error when the implementation can't find any more information to attach to the error
     */
    data class DefaultError(
        @StringRes override val messageId: Int = R.string.i2,
        override val code: String? = null
    ) : AncillariesErrors(null, messageId, code)

}

/**
 * Only luggage and seat get their own string; every other product class shares the fallback one.
 */
private fun getMessageIdForProductClass(pc: ProductClass) =
    when (pc) {
        ProductClass.LUGGAGE -> R.string.l1
        ProductClass.SEAT -> R.string.m1
        else -> R.string.n1 // catch-all for any other product class
    }
