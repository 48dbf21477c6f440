// Stand-in for the data-capture SDK's IdCaptureRegion: the region a document is accepted from.
package com.belritra.datacapture.id.data

enum class IdCaptureRegion {
    ANY,
}
