// Stand-in for the data-capture SDK's FullDocumentScanner: scan every side of a document with
// every zone it has.
package com.belritra.datacapture.id.capture

class FullDocumentScanner : PhysicalDocumentScanner {
    override fun equals(other: Any?): Boolean = other is FullDocumentScanner

    override fun hashCode(): Int = FullDocumentScanner::class.hashCode()

    override fun toString(): String = "FullDocumentScanner()"
}
