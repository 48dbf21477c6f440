package com.tornetec.android.totoro.clearance.model

import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField

/**
 * Find the value of a particular [ClearanceField] in a list of field, by field's code
 */
fun List<ClearanceField>.findFieldValue(fieldType: ClearanceFieldType): String? =
    this
        .firstOrNull {
            // The first field whose code matches wins. The result is null when no field matches or
            // its value is null.
            it.code.equals(fieldType.fieldName, ignoreCase = true)
        }
        ?.value

/**
 * Utility method that allows to know which field to use based on the field name
 */
fun String.fromFieldName(): ClearanceFieldType =
    ClearanceFieldType
        .entries
        .firstOrNull { it.fieldName == this }
        ?: ClearanceFieldType.Unknown
