// Stand-in for the data-capture SDK's RejectionReason: why a scanned document was rejected. The
// app names five and takes any other as a generic error; the stand-in engine rejects with
// LICENSE_REFUSED, its context's licence being refused.
package com.belritra.datacapture.id.data

enum class RejectionReason {
    SINGLE_IMAGE_NOT_RECOGNIZED,
    INVALID_FORMAT,
    NOT_ACCEPTED_DOCUMENT_TYPE,
    DOCUMENT_VOIDED,
    TIMEOUT,
    LICENSE_REFUSED,
}
