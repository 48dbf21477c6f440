package com.microblink.blinkid.core.settings

import android.os.Parcelable
import com.microblink.blinkid.core.result.AlphabetType
import com.microblink.blinkid.core.result.FieldType
import kotlinx.parcelize.Parcelize

/**
 * Field description containing its type and alphabet.
 */
@Parcelize
data class DetailedFieldType(
    /** Field type */
    val fieldType: FieldType,

    /** Alphabet used for field */
    val alphabetType: AlphabetType,
) : Parcelable
