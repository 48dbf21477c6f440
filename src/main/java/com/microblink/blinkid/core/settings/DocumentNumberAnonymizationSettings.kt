package com.microblink.blinkid.core.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A set of settings that define rules for document number anonymization
 */
@Parcelize
data class DocumentNumberAnonymizationSettings(
    /**
     * Defines how many digits should remain visible from the start of the document number
     */
    val prefixDigitsVisible: UByte,
    /**
     * Defines how many digits should remain visible from the end of the document number
     */
    val suffixDigitsVisible: UByte,
) : Parcelable
