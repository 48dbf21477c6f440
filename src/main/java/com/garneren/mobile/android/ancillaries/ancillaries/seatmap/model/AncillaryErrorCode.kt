package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * Error codes the ancillary offer API returns. The seat map codes have their own localized texts;
 * the others carry the server's text (e.g. "flight expected to be full", bag rules), which
 * [hasMessage] tells.
 */
enum class AncillaryErrorCode(val code: String, private val withMessage: Boolean = false) {
    PRDS_0001("PRDS_0001"),
    PRDS_0003("PRDS_0003"),
    PRDS_0005("PRDS_0005"),
    PRDS_0009("PRDS_0009"),
    PRDS_0013("PRDS_0013"),
    PRDS_0014("PRDS_0014"),
    PRDS_0051("PRDS_0051"),
    PRDS_0079("PRDS_0079", true),
    PRDS_0081("PRDS_0081", true),
    PRDS_0084("PRDS_0084", true),
    PRDS_0085("PRDS_0085", true),
    PRDS_0088("PRDS_0088", true),
    PRDS_0089("PRDS_0089", true);

    val label: String get() = code

    fun hasMessage(): Boolean = withMessage

    companion object {
        fun fromCode(code: String?): AncillaryErrorCode? = entries.firstOrNull { it.code.equals(code, true) }

        fun errorCodes(): Map<AncillaryErrorCode, String> = entries.associateWith { it.code }
    }
}
