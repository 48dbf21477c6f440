/*
 * Gives access to images of a scanned ID, turning each native byte array into a Bitmap only on
 * first use and caching the result. Only the face is public. The cropped sides and frames are
 * private and are used by equality and hashing.
 */
package com.belritra.datacapture.id.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.belritra.datacapture.core.internal.sdk.annotations.Mockable
import com.belritra.datacapture.id.internal.module.data.NativeIdImages

/**
 * The class contains all the cropped images obtained from the scanned ID Document.
 */
@Mockable
class IdImages private constructor(
    private val nativeImages: NativeIdImages
) {

    companion object {
        fun fromNative(nativeImpl: NativeIdImages) = IdImages(nativeImpl)
    }

    /**
     * A face that is never read is never decoded; a null array, or bytes BitmapFactory cannot
     * decode, gives null.
     */
    private val face: Bitmap? by lazy { nativeImages.getFace()?.decodeImage() }
    private val croppedDocumentFront: Bitmap?
        by lazy { nativeImages.getCroppedDocument(IdSide.FRONT)?.decodeImage() }
    private val croppedDocumentBack: Bitmap?
        by lazy { nativeImages.getCroppedDocument(IdSide.BACK)?.decodeImage() }
    private val frontFrame: Bitmap?
        by lazy { nativeImages.getFrame(IdSide.FRONT)?.decodeImage() }
    private val backFrame: Bitmap?
        by lazy { nativeImages.getFrame(IdSide.BACK)?.decodeImage() }
    /**
     * Delegates to frontFrame, so it never decodes on its own; it takes no part in equals or
     * hashCode.
     */
    private val frame: Bitmap? by lazy { frontFrame }

    val face2: Bitmap?
        get() = this.face

    /**
     * Decodes the whole array, from offset 0 through its size.
     */
    private fun ByteArray.decodeImage(): Bitmap? =
        BitmapFactory.decodeByteArray(this, 0, this.size)

    /**
     * Comparing forces up to five lazy images to decode on each object; it stops at the first
     * mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as IdImages
        if (face2 != other.face2) return false
        if (croppedDocumentFront != other.croppedDocumentFront) return false
        if (croppedDocumentBack != other.croppedDocumentBack) return false
        if (frontFrame != other.frontFrame) return false
        if (backFrame != other.backFrame) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashing decodes all five images; a missing image adds 0 to the 31-based fold.
        var result = face2?.hashCode() ?: 0
        result = 31 * result + (croppedDocumentFront?.hashCode() ?: 0)
        result = 31 * result + (croppedDocumentBack?.hashCode() ?: 0)
        result = 31 * result + (frontFrame?.hashCode() ?: 0)
        result = 31 * result + (backFrame?.hashCode() ?: 0)
        return result
    }
}
