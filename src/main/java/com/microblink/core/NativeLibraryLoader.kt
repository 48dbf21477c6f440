/*
 * Loads the BlinkID native library once, on first access to the object. It keeps any load failure
 * so that later callers can rethrow it.
 */
package com.microblink.core

import android.util.Log

internal object NativeLibraryLoader {

    private var loadError: Error? = null

    /**
     * A Kotlin object's init block runs once, when the object is first touched, so the library
     * load happens only on that first access.
     */
    init {
        Log.d("NativeLibraryLoader", "Loading native library libBlinkID.so")

        try {
            System.loadLibrary("BlinkID")
        } catch (e: Error) {
            Log.e("NativeLibraryLoader", "Error loading native library libBlinkID.so!", e)
            loadError = e
        }
    }

    fun ensureLoaded() {
        // After a failed load, every call rethrows the same stored Error. After a successful load,
        // this does nothing.
        if (loadError != null) {
            throw loadError!!
        }
    }

}
