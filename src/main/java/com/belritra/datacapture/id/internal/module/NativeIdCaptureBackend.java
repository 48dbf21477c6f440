/*
 * Declares the ID capture engine: it applies settings, processes frames, resets, and switches
 * detection-only mode. Each outcome is exposed through a separate getter for the latest result,
 * localized-only ID, issue and error. updateSettings, processFrame and reset may throw
 * InterruptedException, and release is a separate call.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeIdCaptureBackend {
    /**
     * Reports failure by returning an initialization error object instead of throwing.
     */
    public abstract NativeIdCaptureBackendInitializationError updateSettings(
            NativeIdCaptureSettings settings) throws InterruptedException;

    /**
     * Returns nothing. Anything a frame produces is read back afterwards through the getters
     * below.
     */
    public abstract void processFrame(NativeImageBuffer image) throws InterruptedException;

    public abstract void reset(boolean detectionOnly) throws InterruptedException;

    public abstract NativeLocalizedOnlyId getLocalizedOnlyId();

    public abstract NativeCapturedId getLastResult();

    public abstract NativeIdCaptureIssue getLastIssue();

    public abstract NativeIdCaptureBackendError getLastError();

    public abstract void setDetectionOnlyMode(boolean enabled);

    public abstract void release();
}
