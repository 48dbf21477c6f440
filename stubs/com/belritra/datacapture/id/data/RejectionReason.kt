// Stand-in for the data-capture SDK's RejectionReason: why a scanned document was rejected.
package com.belritra.datacapture.id.data

enum class RejectionReason {
    SINGLE_IMAGE_NOT_RECOGNIZED,
    INVALID_FORMAT,
    NOT_ACCEPTED_DOCUMENT_TYPE,
    DOCUMENT_VOIDED,
    TIMEOUT,
}
