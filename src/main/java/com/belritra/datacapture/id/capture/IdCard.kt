/*
 * An ID card document for one region; equality, hashing and text all depend only on that region.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion

/**
 * ID card
 *
 */
public class IdCard(public override val region: IdCaptureRegion) : IdCaptureDocument {

  /**
   * Document type
   *
   */
  public override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.ID_CARD

  /**
   * The type is fixed for every instance, so only the region is compared.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IdCard) return false
    if (region != other.region) return false
    return true
  }

  override fun hashCode(): Int {
    var result = region.hashCode()
    return result
  }

  override fun toString(): String {
    return "IdCard(region=$region)"
  }
}
