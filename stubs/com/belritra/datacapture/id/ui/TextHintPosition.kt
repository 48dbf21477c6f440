// Stand-in for the data-capture SDK's TextHintPosition of the ID capture overlay.
package com.belritra.datacapture.id.ui

enum class TextHintPosition
