/*
 * Pairs a consent flag with a ConsentType as an immutable value object whose equality, hash and
 * text form use both fields.
 */
package com.garneren.android.trinity.type

class CustomerConsentRequestInput(
  val consentGiven: Boolean,
  /**
   * Consent type used to distinguish different types of consent
   */
  val consentType: ConsentType,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CustomerConsentRequestInput) return false
    if (consentGiven != other.consentGiven) return false
    if (consentType != other.consentType) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is 31 times the Boolean's hash plus the enum's hash, and enum hashes are identity
    // based, so values can differ between runs.
    var result = consentGiven.hashCode()
    result = 31 * result + consentType.hashCode()
    return result
  }

  override
      fun toString(): String = "CustomerConsentRequestInput(consentGiven=$consentGiven, consentType=$consentType)"
}
