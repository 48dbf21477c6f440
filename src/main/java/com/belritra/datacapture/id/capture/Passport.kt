/*
 * A passport document for one region; equality, hashing and text depend only on that region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * Passport
 *
 */
public class Passport(public override val region: IdCaptureRegion) : IdCaptureDocument {

  /**
   * Document type
   *
   */
  public override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.PASSPORT

  /**
   * Only the region is compared, since every passport has the same document type.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Passport) return false
    if (region != other.region) return false
    return true
  }

  /**
   * Hash uses the region alone, consistent with equals.
   */
  override fun hashCode(): Int {
    var result = region.hashCode()
    return result
  }

  override fun toString(): String {
    return "Passport(region=$region)"
  }
}
