/*
 * Names two preferences for which result a field is taken from.
 */
package com.belritra.datacapture.id.internal.module.viz

enum class FieldExtractionPolicy {
    PREFER_VIZ_RESULT,

    PREFER_SCANNING_RESULT
}
