// Stand-in for the data-capture SDK's IdLayoutLineStyle of the ID capture overlay.
package com.belritra.datacapture.id.ui

enum class IdLayoutLineStyle
