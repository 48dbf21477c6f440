/*
 * Declares the operation that turns a native image buffer into JPEG bytes at a caller-chosen
 * integer quality.
 */
package com.belritra.datacapture.core.internal.sdk.common.geometry;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeImageConverterInstance {
    public abstract byte[] convertToJpeg(NativeImageBuffer imageBuffer, int quality);
}
