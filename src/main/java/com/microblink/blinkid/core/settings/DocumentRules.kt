package com.microblink.blinkid.core.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Contains data for document and list of fields with its alphabets.
 */
@Parcelize
data class DocumentRules(

    /** Required document filter */
    var documentFilter: DocumentFilter,

    /** Describes fields and their alphabets */
    var fields: List<DetailedFieldType>,

) : Parcelable
