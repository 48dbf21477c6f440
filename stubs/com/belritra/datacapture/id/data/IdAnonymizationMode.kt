// Stand-in for the data-capture SDK's IdAnonymizationMode: which parts of a result are anonymized.
package com.belritra.datacapture.id.data

enum class IdAnonymizationMode {
    NONE,
    FIELDS_ONLY,
    IMAGES_ONLY,
    FIELDS_AND_IMAGES,
}
