/*
 * A residence permit document for one region; equality, hashing and text depend only on that
 * region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * Residence permit
 *
 */
public class ResidencePermit(public override val region: IdCaptureRegion) : IdCaptureDocument {

  /**
   * Document type
   *
   */
  public override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.RESIDENCE_PERMIT

  /**
   * The document type never varies, so region equality decides the result.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ResidencePermit) return false
    if (region != other.region) return false
    return true
  }

  /**
   * Hash uses the region only, consistent with equals.
   */
  override fun hashCode(): Int {
    var result = region.hashCode()
    return result
  }

  override fun toString(): String {
    return "ResidencePermit(region=$region)"
  }
}
