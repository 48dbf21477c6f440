package com.garneren.mobile.android.scanui.model

/** Contains the possible types of document that can be detected in the app. */
enum class DocumentType(
    val analyticsName: String
) {
    /** The document is a passport. */
    PASSPORT("passport"),

    /** The document is an identity card. */
    ID_CARD("idcard"),

    /** The document is an immigration visa. */
    VISA("visa"),

    /** The document is a permanent residence card. */
    PR("pr"),

    /** The document is not recognized. */
    UNKNOWN("unknown")
}
