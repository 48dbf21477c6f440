package com.microblink.blinkid.core.settings

import android.os.Parcelable
import com.microblink.blinkid.core.result.FieldType
import kotlinx.parcelize.Parcelize

/**
 * Contains anonymization settings for one document.
 */
@Parcelize
data class DocumentAnonymizationSettings(

    /** Required document filter */
    var documentFilter: DocumentFilter,

    /** Fields which should be anonymized */
    var fields: List<FieldType>,

    /** Document number specific anonymization settings */
    var documentNumberAnonymizationSettings: DocumentNumberAnonymizationSettings?,

) : Parcelable
