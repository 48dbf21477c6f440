/*
 * Lists image color states, NotAvailable through Color, followed by Count.
 */
package com.microblink.blinkid.core.result

enum class DocumentImageColorStatus {
    NotAvailable,
    BlackAndWhite,
    Color,
    Count
}
