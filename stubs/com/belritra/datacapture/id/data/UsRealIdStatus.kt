// Stand-in for the data-capture SDK's UsRealIdStatus: whether a US document is REAL ID compliant.
package com.belritra.datacapture.id.data

enum class UsRealIdStatus {
    REAL_ID_COMPLIANT,
    NOT_REAL_ID_COMPLIANT,
    NOT_AVAILABLE,
}
