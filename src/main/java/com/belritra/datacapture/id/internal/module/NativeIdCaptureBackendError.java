/*
 * Represents a backend error as a type plus a message. Instances come from the static native
 * create factory or from CppProxy, which wraps a native handle. Both of the proxy's getters pass
 * the stored handle to a native method on every call, so Java never caches the values.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.belritra.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureBackendError {
    public static native NativeIdCaptureBackendError create(
            NativeIdCaptureBackendErrorType type, String message);

    public abstract NativeIdCaptureBackendErrorType getType();

    public abstract String getMessage();

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureBackendError {
        private final long nativeRef;
        private final AtomicBoolean released = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails immediately. Otherwise the handle is stored and then registered
            // with NativeObjectManager together with this proxy.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        /**
         * Takes the handle as an argument instead of reading a field, so the native method can act
         * on the object this proxy wraps.
         */
        private native NativeIdCaptureBackendErrorType native_getType(long nativeRef);

        @Override
        public NativeIdCaptureBackendErrorType getType() {
            return native_getType(this.nativeRef);
        }

        private native String native_getMessage(long nativeRef);

        @Override
        public String getMessage() {
            return native_getMessage(this.nativeRef);
        }
    }
}
