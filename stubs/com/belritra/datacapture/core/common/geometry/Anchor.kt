// Stand-in for the data-capture SDK's Anchor: the point of a located object a view is pinned to.
package com.belritra.datacapture.core.common.geometry

enum class Anchor {
    TOP_LEFT,
    TOP_CENTER,
    TOP_RIGHT,
    CENTER_LEFT,
    CENTER,
    CENTER_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_CENTER,
    BOTTOM_RIGHT,
}
