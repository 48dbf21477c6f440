/*
 * Six data-match fields; native integers pick entries by ordinal, so order matters.
 */
package com.microblink.blinkid.core.result

enum class DataMatchFieldType {
    DateOfBirth,
    DateOfExpiry,
    DocumentNumber,
    DocumentAdditionalNumber,
    DocumentOptionalAdditionalNumber,
    PersonalIdNumber
}
