/*
 * An ICAO visa document for one region; equality, hashing and text rely on that region alone.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * Visa following the ICAO standard.
 *
 */
public class VisaIcao(public override val region: IdCaptureRegion) : IdCaptureDocument {

  /**
   * Document type
   *
   */
  public override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.VISA_ICAO

  /**
   * The type is constant, so only regions are compared, and other document classes with the same
   * region fail the type check.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VisaIcao) return false
    if (region != other.region) return false
    return true
  }

  /**
   * Hash uses the region only, matching equals.
   */
  override fun hashCode(): Int {
    var result = region.hashCode()
    return result
  }

  override fun toString(): String {
    return "VisaIcao(region=$region)"
  }
}
