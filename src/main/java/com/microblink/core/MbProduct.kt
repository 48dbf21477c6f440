/*
 * Product identifiers, including a separate InvalidProduct value.
 */
package com.microblink.core

enum class MbProduct {
    Pdf417Mobi,
    PhotoPay,
    BlinkID,
    BlinkInput,
    BlinkCard,
    DocumentVerification,
    Liveness,
    MicroblinkCore,
    InvalidProduct
}
