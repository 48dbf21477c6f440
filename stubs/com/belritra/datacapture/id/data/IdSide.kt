// Stand-in for the data-capture SDK's IdSide: the side of a document.
package com.belritra.datacapture.id.data

enum class IdSide {
    FRONT,
    BACK,
}
