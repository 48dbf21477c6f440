package app.camera;

public final class NoOpStub {
    /**
     * Has no body, so calling it has no effect.
     */
    public static void doNothing() {
        // No operation method
    }
}
