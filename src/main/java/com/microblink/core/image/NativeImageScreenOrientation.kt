package com.microblink.core.image

/**
 * An enum representing screen orientation as seen by native code
 */
internal enum class NativeImageScreenOrientation {
    /**
     * Ordinals are sent to native code, so the order of these entries matters.
     */
    OrientationPortrait, // Portrait orientation, natural orientation, phone in normal pose
    OrientationLandscapeRight, // Landscape right orientation
    OrientationPortraitUpside, // Portrait upside down
    OrientationLandscapeLeft, // Landscape left orientation
    OrientationUnknown
}

/**
 * Rotation0 maps to landscape right rather than portrait, so each mapping is shifted relative to
 * the names.
 */
internal fun ImageRotation.toScreenOrientation() =
    when (this) {
        ImageRotation.Rotation0 -> NativeImageScreenOrientation.OrientationLandscapeRight
        ImageRotation.Rotation90 -> NativeImageScreenOrientation.OrientationPortrait
        ImageRotation.Rotation180 -> NativeImageScreenOrientation.OrientationLandscapeLeft
        ImageRotation.Rotation270 -> NativeImageScreenOrientation.OrientationPortraitUpside
    }
