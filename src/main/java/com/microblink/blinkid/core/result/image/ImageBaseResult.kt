package com.microblink.blinkid.core.result.image

/**
 * Base interface for image-based result types in the scanning public API.
 *
 * This interface is the root of all result types that represent image data.
 */
sealed interface ImageBaseResult
