package com.tornetec.android.totoro.cpp

import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The SDK keys come only from the native "trinity" library, which this machine does not have: the
 * licence manager fails closed, handing out no key at all (neither on the first call nor later).
 */
@RunWith(RobolectricTestRunner::class)
class LicenseManagerTest {

    @Test
    fun withoutTheNativeLibraryNoKeyIsGiven() {
        for (attempt in 1..2) {
            try {
                val key = LicenseManager.optimizely()
                fail("a key was handed out: '$key'")
            } catch (e: LinkageError) {
                // The library is missing (UnsatisfiedLinkError, or the class's failed initialisation
                // after it): the call ends without a key.
            }
        }
    }
}
