/*
 * Builds a camera2 capture request key from a name and value type.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;

public final class CaptureKeyFactory {
    public static CaptureRequest.Key createKey(String name, Class type) {
        return new CaptureRequest.Key<>(name, type);
    }
}
