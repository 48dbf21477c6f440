package com.belritra.datacapture.id.capture

/**
 * Configuration for scanning a single side of identity documents.
 */
public class SingleSideScanner(
  /**
   * Whether the barcode scanner should be enabled.
   *
   */
  public val barcode: Boolean = false,
  /**
   * Whether the MRZ scanner should be enabled.
   *
   */
  public val machineReadableZone: Boolean = false,
  /**
   * Whether the VIZ scanner should be enabled.
   *
   */
  public val visualInspectionZone: Boolean = false
) : PhysicalDocumentScanner {

  /**
   * All three flags default to false, so SingleSideScanner() enables no scanner. Equality requires
   * every flag to match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SingleSideScanner) return false
    if (barcode != other.barcode) return false
    if (machineReadableZone != other.machineReadableZone) return false
    if (visualInspectionZone != other.visualInspectionZone) return false
    return true
  }

  /**
   * Multiplies by 31 between flags, so swapping which two flags are set gives different hashes.
   * For example, barcode-only gives 961·1231 + 31·1237 + 1237 and MRZ-only gives 961·1237 +
   * 31·1231 + 1237.
   */
  override fun hashCode(): Int {
    var result = barcode.hashCode()
    result = 31 * result + machineReadableZone.hashCode()
    result = 31 * result + visualInspectionZone.hashCode()
    return result
  }

  override fun toString(): String {
    return "SingleSideScanner(barcode=$barcode, machineReadableZone=$machineReadableZone, visualInspectionZone=$visualInspectionZone)"
  }
}
