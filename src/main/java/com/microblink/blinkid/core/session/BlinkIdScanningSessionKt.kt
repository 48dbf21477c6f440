/*
 * Declares an empty class with no members, constructor arguments or behaviour.
 */
package com.microblink.blinkid.core.session

class BlinkIdScanningSessionKt
