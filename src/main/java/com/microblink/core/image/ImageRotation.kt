package com.microblink.core.image

/**
 * Represents image rotation in degrees. Used when processing a [android.media.Image] instance.
 */
enum class ImageRotation {
    /**
     * Image is in landscape right orientation, no rotation
     */
    Rotation0,

    /**
     * Image is in portrait up orientation, with 90 degree clockwise rotation
     */
    Rotation90,

    /**
     * Image is in landscape left orientation, 180 degree clockwise rotation
     */
    Rotation180,

    /**
     * Image is in inverted portrait orientation, with 270 degree clockwise rotation
     */
    Rotation270;

    /**
     * The empty companion lets extension functions be declared on ImageRotation itself and called
     * as ImageRotation.name.
     */
    companion object
}
