// Stand-in for the data-capture SDK's native ID capture settings: a plain holder of the values
// IdCaptureSettings writes and the ID back-ends read. The licence key and licensee are set by the
// engine from the data capture context; nothing here sets them.
package com.belritra.datacapture.id.internal.module.settings;

import com.belritra.datacapture.id.data.IdAnonymizationMode;
import com.belritra.datacapture.id.data.IdImageType;
import com.belritra.datacapture.id.internal.module.data.NativeDuration;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureDocumentsSelection;
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureScannerType;
import java.util.EnumSet;
import java.util.HashMap;

public class NativeIdCaptureSettings {
    public static NativeIdCaptureSettings create() {
        return new NativeIdCaptureSettings();
    }

    private NativeIdCaptureDocumentsSelection acceptedDocuments;
    private NativeIdCaptureDocumentsSelection rejectedDocuments;
    private IdAnonymizationMode anonymizationMode = IdAnonymizationMode.FIELDS_AND_IMAGES;
    private NativeIdCaptureScannerType scannerType = NativeIdCaptureScannerType.create(null, null);
    private final EnumSet<IdImageType> imageTypesToPass = EnumSet.noneOf(IdImageType.class);
    private final HashMap<String, Object> properties = new HashMap<>();
    private final NativeBlinkIdSettings blinkIdSettings = new NativeBlinkIdSettings();
    private String licenseKey;
    private String licensee;

    public NativeIdCaptureDocumentsSelection getAcceptedDocuments() { return acceptedDocuments; }
    public void setAcceptedDocuments(NativeIdCaptureDocumentsSelection value) { acceptedDocuments = value; }
    public NativeIdCaptureDocumentsSelection getRejectedDocuments() { return rejectedDocuments; }
    public IdAnonymizationMode getAnonymizationMode() { return anonymizationMode; }
    public void setAnonymizationMode(IdAnonymizationMode value) { anonymizationMode = value; }
    public NativeIdCaptureScannerType getScannerType() { return scannerType; }
    public void setScannerType(NativeIdCaptureScannerType value) { scannerType = value; }
    public boolean getShouldPassImageTypeToResult(IdImageType type) { return imageTypesToPass.contains(type); }
    public NativeBlinkIdSettings getBlinkIdSettings() { return blinkIdSettings; }
    public String getLicenseKey() { return licenseKey; }
    public String getLicensee() { return licensee; }

    public boolean shouldDecodeEuropeanDlBack() { return Boolean.TRUE.equals(properties.get("decodeEuropeanDlBack")); }
    public boolean shouldRejectNotRealIdCompliant() { return Boolean.TRUE.equals(properties.get("rejectNotRealIdCompliant")); }
    public boolean shouldRejectVoidedIds() { return Boolean.TRUE.equals(properties.get("rejectVoidedIds")); }
    public boolean shouldRejectExpiredIds() { return Boolean.TRUE.equals(properties.get("rejectExpiredIds")); }
    public boolean shouldRejectForgedAamvaBarcodes() { return Boolean.TRUE.equals(properties.get("rejectForgedAamvaBarcodes")); }
    public boolean shouldRejectInconsistentData() { return Boolean.TRUE.equals(properties.get("rejectInconsistentData")); }
    public Integer shouldRejectHolderBelowAge() { return getIntProperty("rejectHolderBelowAge"); }
    public NativeDuration shouldRejectIdsExpiringIn() { return (NativeDuration) properties.get("rejectIdsExpiringIn"); }

    public String getStringProperty(String key) {
        Object value = properties.get(key);
        return value instanceof String ? (String) value : null;
    }

    public Integer getIntProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Integer ? (Integer) value : null;
    }

    public Boolean getBoolProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }
}
