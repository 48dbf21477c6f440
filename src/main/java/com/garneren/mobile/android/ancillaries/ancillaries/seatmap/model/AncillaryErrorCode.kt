package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * Error codes the ancillary offer answers with that the app reacts to. PRDS_0079: seats of this
 * segment are sold by the operating carrier, so the seat map links out to it.
 */
enum class AncillaryErrorCode(val code: String) {
    PRDS_0079("PRDS_0079"),
}
