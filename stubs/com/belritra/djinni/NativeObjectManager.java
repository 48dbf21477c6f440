// Stand-in for the data-capture SDK's native object manager, which frees native objects once
// their Java proxies are collected; no native objects exist in this build, so it keeps nothing.
package com.belritra.djinni;

public final class NativeObjectManager {
    private NativeObjectManager() {
    }

    public static void register(Object proxy, long nativeRef) {
    }
}
