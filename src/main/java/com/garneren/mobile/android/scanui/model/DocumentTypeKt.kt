/*
 * Turns an ordinal into its DocumentType; out-of-range values like 9 yield UNKNOWN.
 */
@file:JvmName("DocumentTypeKt")

package com.garneren.mobile.android.scanui.model

fun fromOrdinalOrUnknown(ordinal: Int): DocumentType =
    DocumentType.entries.find { it.ordinal == ordinal } ?: DocumentType.UNKNOWN
