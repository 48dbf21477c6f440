// Stand-in for the data-capture SDK's IdLayoutStyle of the ID capture overlay.
package com.belritra.datacapture.id.ui

enum class IdLayoutStyle
