/*
 * Document orientation as Horizontal or Vertical, or NotAvailable.
 */
package com.microblink.blinkid.core.result

enum class DocumentOrientation {
    NotAvailable,
    Horizontal,
    Vertical
}
