package com.microblink.blinkid.core.result

/**
 * Extracted images coming from document today include document image, face image and signature image.
 * This enum describes type of image extracted from document, while [Image.source] describes source of
 * this image.
 */
enum class ImageExtractionType {
    /**
     * This image is a cropped out portrait from the document image.
     */
    Document,

    /**
     * This image is a face image extracted from contactless chip.
     */
    Face,

    /**
     * This image is a signature image extracted from contactless chip.
     */
    Signature,
}
