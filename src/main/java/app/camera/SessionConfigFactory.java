/*
 * Wraps the camera2 SessionConfiguration constructor in a single static call that passes every
 * argument through unchanged.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public final class SessionConfigFactory {
    public static SessionConfiguration createSessionConfig(
            int sessionType,
            List outputConfigs,
            Executor executor,
            CameraCaptureSession.StateCallback callback
    ) {
        // The executor runs the state callback's session events, and no argument is checked here.
        return new SessionConfiguration(
            sessionType,
            outputConfigs,
            executor,
            callback
        );
    }
}
