/*
 * Gives Java static native access to a NativeImageConverterInstance through setInstance and
 * getInstance. CppProxy wraps a nonzero native handle and registers it with NativeObjectManager.
 * The static nativeDestroy takes a raw handle rather than a proxy.
 */
package com.belritra.datacapture.core.internal.sdk.common.geometry;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.belritra.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeImageConverter {
    public static native void setInstance(NativeImageConverterInstance instance);

    public static native NativeImageConverterInstance getInstance();

    @DjinniGenerated
    public static final class CppProxy extends NativeImageConverter {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before any field is set or registration happens, so a
            // registered proxy always carries a nonzero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);
    }
}
