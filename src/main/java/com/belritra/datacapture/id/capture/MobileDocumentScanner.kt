package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.MobileDocumentDataElement

/**
 * Configuration for scanning mobile documents (ISO/IEC 18013-5).
 *
 */
public class MobileDocumentScanner(
  /**
   * Whether ISO/IEC 18013-5 documents should be scanned.
   *
   */
  public val isoMdl: Boolean = false,
  /**
   * Retrieve whether the OCR scanner should be enabled in addition to scanning ISO/IEC 18013-5
   * documents.
   *
   */
  public val ocr: Boolean = false,
  /**
   * Retrieve the data elements that should be retained.
   *
   */
  public val elementsToRetain: Set<MobileDocumentDataElement> = emptySet()
) {

  /**
   * elementsToRetain is a Set, so element order plays no part in equality, but both flags must
   * match as well.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MobileDocumentScanner) return false
    if (isoMdl != other.isoMdl) return false
    if (ocr != other.ocr) return false
    if (elementsToRetain != other.elementsToRetain) return false
    return true
  }

  /**
   * Combines the three fields with 31 as the multiplier, so instances that are equal under equals
   * get the same hash.
   */
  override fun hashCode(): Int {
    var result = isoMdl.hashCode()
    result = 31 * result + ocr.hashCode()
    result = 31 * result + elementsToRetain.hashCode()
    return result
  }

  override fun toString(): String {
    // The log label for isoMdl is "iso180135", so a search of the output for "isoMdl" finds
    // nothing.
    return "MobileDocumentScanner(iso180135=$isoMdl, ocr=$ocr, elementsToRetain=$elementsToRetain)"
  }
}
