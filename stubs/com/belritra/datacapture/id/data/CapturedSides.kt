// Stand-in for the data-capture SDK's CapturedSides: which sides of a document were captured.
package com.belritra.datacapture.id.data

enum class CapturedSides {
    FRONT_ONLY,
    FRONT_AND_BACK,
}
