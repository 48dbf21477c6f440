package com.microblink.blinkid.core.settings

import android.os.Parcelable
import androidx.annotation.FloatRange
import kotlinx.parcelize.Parcelize

/**
 * Cropped image settings and requested images to be returned by scanning session.
 */
@Parcelize
data class CroppedImageSettings(
    /** The desired size of the cropped images in DPI */
    var dotsPerInch: UShort = 250u,

    /** An optional padding around the found document */
    @FloatRange var extensionFactor: Float = 0f,

    /** If the cropped image of the document should be returned */
    var returnDocumentImage: Boolean = false,

    /** If the cropped image of the face should be returned */
    var returnFaceImage: Boolean = false,

    /** If the cropped image of the signature should be returned */
    var returnSignatureImage: Boolean = false
) : Parcelable
