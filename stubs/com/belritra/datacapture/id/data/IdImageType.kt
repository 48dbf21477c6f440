// Stand-in for the data-capture SDK's IdImageType: the kinds of image a captured ID may carry.
package com.belritra.datacapture.id.data

enum class IdImageType {
    FACE,
    CROPPED_DOCUMENT,
}
