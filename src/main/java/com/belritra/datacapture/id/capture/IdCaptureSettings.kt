package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.Duration
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction

/**
 * Settings to be used to configure [IdCapture].
 */
class IdCaptureSettings : IdCaptureSettingsProxy {

  /** The proxy adapter. */
  private val proxyAdapter: IdCaptureSettingsProxyAdapter

  /**
   * Wraps an existing native settings object. Every property below reads from or writes to it on
   * each access, so this class keeps no copy of its own.
   */
  constructor(
    impl: NativeIdCaptureSettings
  ) {
    proxyAdapter = IdCaptureSettingsProxyAdapter(impl)
  }

  /**
   * Creates a new instance with default settings.
   */
  constructor() : this(NativeIdCaptureSettings.create())

  @NativeImpl
  fun getNativeSettings(): NativeIdCaptureSettings {
    return proxyAdapter.getNativeSettings()
  }

  /**
   * Added documents will be recognized during scanning.
   *
   */
  var acceptedDocuments: List<IdCaptureDocument>
    get() {
      // A null selection from native becomes an empty list, so "never set" and "set to empty" look
      // the same to callers.
      return getNativeSettings().getAcceptedDocuments()?.fromNativeSelection() ?: listOf()
    }
    set(value) {
      // The value is written through at once; later changes to the caller's list are not seen,
      // because the getter rebuilds a new list on each read.
      getNativeSettings().setAcceptedDocuments(value.toNativeSelection())
    }

  /**
   * Controls whether document images should be anonymized in captured results.
   */
  var anonymizationMode: IdAnonymizationMode
    get() = getNativeSettings().getAnonymizationMode()
    set(value) {
      getNativeSettings().setAnonymizationMode(value)
    }

  /**
   * Configure which type of scanner will be used specific to document type.
   *
   */
  var scanner: IdCaptureScanner
    get() = getNativeSettings().getScannerType().toIdCaptureScanner()
    set(value) {
      getNativeSettings().setScannerType(value.toNative())
    }

  /** If true, the back of European drivers' licenses will be decoded. */
  val shouldDecodeEuropeanDlBack: Boolean
    get() = getNativeSettings().shouldDecodeEuropeanDlBack()

  /** If true, documents that are not Real ID compliant will be rejected. */
  val rejectNotRealIdCompliant: Boolean
    get() = getNativeSettings().shouldRejectNotRealIdCompliant()

  /** If true, documents that have been voided will be rejected. */
  val rejectVoidedIds: Boolean
    get() = getNativeSettings().shouldRejectVoidedIds()

  /** Added documents will be rejected during scanning. */
  val rejectedDocuments: List<IdCaptureDocument>
    get() {
      // Same rule as the accepted list: a null native selection is reported as an empty list.
      return getNativeSettings().getRejectedDocuments()?.fromNativeSelection() ?: listOf()
    }

  /** If true, expired IDs will be rejected. */
  val rejectExpiredIds: Boolean
    get() = getNativeSettings().shouldRejectExpiredIds()

  /** If true, IDs with forged AAMVA barcodes will be rejected. */
  val rejectForgedAamvaBarcodes: Boolean
    get() = getNativeSettings().shouldRejectForgedAamvaBarcodes()

  /** If set, IDs whose holder is below this age will be rejected. */
  val rejectHolderBelowAge: Int?
    get() = getNativeSettings().shouldRejectHolderBelowAge()

  /** If set, IDs that will expire within this period will be rejected. */
  val rejectIdsExpiringIn: Duration?
    get() = getNativeSettings().shouldRejectIdsExpiringIn()?.let { Duration.fromNative(it) }

  /** If true, IDs with inconsistent data will be rejected. */
  val rejectInconsistentData: Boolean
    get() = getNativeSettings().shouldRejectInconsistentData()

  /**
   * Returns if a given image type is passed to the captured ID result.
   * @param type The image type.
   * @return If such an image type should be returned or not. */
  @ProxyFunction
  fun shouldPassImageTypeToResult(type: IdImageType): Boolean {
    return proxyAdapter.shouldPassImageTypeToResult(type)
  }

  /**
   * Returns whether the given object is another [IdCaptureSettings] instance logically
   * equal to this one.
   */
  override fun equals(other: Any?): Boolean {
    // Values are read live from the native objects, so two wrappers around different native
    // instances are equal when all these fields match. Any field added here must also be added to
    // hashCode.
    return when {
      this === other -> true
      other !is IdCaptureSettings -> false
      acceptedDocuments != other.acceptedDocuments -> false
      rejectedDocuments != other.rejectedDocuments -> false
      scanner != other.scanner -> false
      anonymizationMode != other.anonymizationMode -> false
      rejectVoidedIds != other.rejectVoidedIds -> false
      shouldDecodeEuropeanDlBack != other.shouldDecodeEuropeanDlBack -> false
      rejectExpiredIds != other.rejectExpiredIds -> false
      rejectNotRealIdCompliant != other.rejectNotRealIdCompliant -> false
      rejectForgedAamvaBarcodes != other.rejectForgedAamvaBarcodes -> false
      rejectInconsistentData != other.rejectInconsistentData -> false
      rejectHolderBelowAge != other.rejectHolderBelowAge -> false
      rejectIdsExpiringIn != other.rejectIdsExpiringIn -> false
      // These settings are not exposed as properties, so they are compared through getSettingValue
      // by key.
      getSettingValue("licenseKey") != other.getSettingValue("licenseKey") -> false
      getSettingValue("licensee") != other.getSettingValue("licensee") -> false
      getSettingValue("legacyIDCaptureViewfinderStyle") != other.getSettingValue("legacyIDCaptureViewfinderStyle") -> false
      getSettingValue("overlayAnimationsEnabled") != other.getSettingValue("overlayAnimationsEnabled") -> false
      else -> {
        // Every IdImageType entry is compared, so a new enum entry joins equality with no change
        // here.
        for (entry in IdImageType.entries) {
          if (shouldPassImageTypeToResult(entry) != other.shouldPassImageTypeToResult(entry)) return false
        }
        true
      }
    }
  }

  /**
   * Mixes the same fields, in the same order, as equals. The values are read live, so any setter
   * call changes the hash. Do not mutate an instance while it is a key in a hashed collection.
   */
  override fun hashCode(): Int {
    var result = 17
    result = 31 * result + acceptedDocuments.hashCode()
    result = 31 * result + rejectedDocuments.hashCode()
    result = 31 * result + scanner.hashCode()
    result = 31 * result + anonymizationMode.hashCode()
    result = 31 * result + rejectVoidedIds.hashCode()
    result = 31 * result + shouldDecodeEuropeanDlBack.hashCode()
    result = 31 * result + rejectExpiredIds.hashCode()
    result = 31 * result + rejectNotRealIdCompliant.hashCode()
    result = 31 * result + rejectForgedAamvaBarcodes.hashCode()
    result = 31 * result + rejectInconsistentData.hashCode()
    result = 31 * result + rejectHolderBelowAge.hashCode()
    result = 31 * result + rejectIdsExpiringIn.hashCode()
    result = 31 * result + (getSettingValue("licenseKey")?.hashCode() ?: 0)
    result = 31 * result + (getSettingValue("licensee")?.hashCode() ?: 0)
    result = 31 * result + (getSettingValue("legacyIDCaptureViewfinderStyle")?.hashCode() ?: 0)
    result = 31 * result + (getSettingValue("overlayAnimationsEnabled")?.hashCode() ?: 0)
    for (entry in IdImageType.entries) {
      result = 31 * result + shouldPassImageTypeToResult(entry).hashCode()
    }
    return result
  }

  /** Returns the value stored for the given setting key, or null if there is none. */
  fun getSettingValue(key: String): Any? {
    // For keys not listed, the lookup tries string, then int, then bool; the first non-null result
    // wins.
    return when (key) {
      "licenseKey" -> getNativeSettings().getLicenseKey()
      "licensee" -> getNativeSettings().getLicensee()
      "legacyIDCaptureViewfinderStyle", "overlayAnimationsEnabled" -> getNativeSettings().getBoolProperty(key)
      else -> getNativeSettings().getStringProperty(key) ?: getNativeSettings().getIntProperty(key) ?: getNativeSettings().getBoolProperty(key)
    }
  }

  /**
   * The empty companion object lets extension functions be declared on
   * IdCaptureSettings.Companion.
   */
  companion object

}
