/*
 * A region-specific document picked by subtype; its region is always ANY, so only the subtype sets
 * equality, hashing and text.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype

/**
 * Region specific document
 *
 */
public class RegionSpecific(public val subtype: RegionSpecificSubtype) : IdCaptureDocument {

  /**
   * Region
   *
   */
  public override val region: IdCaptureRegion = IdCaptureRegion.ANY

  /**
   * Document type
   *
   */
  public override val documentType: IdCaptureDocumentType = IdCaptureDocumentType.REGION_SPECIFIC

  /**
   * Region and type are fixed constants, so two instances differ only by subtype.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RegionSpecific) return false
    if (subtype != other.subtype) return false
    return true
  }

  /**
   * Hash is the subtype's hash alone, so equal instances hash alike.
   */
  override fun hashCode(): Int {
    var result = subtype.hashCode()
    return result
  }

  override fun toString(): String {
    return "RegionSpecific(subtype=$subtype)"
  }
}
