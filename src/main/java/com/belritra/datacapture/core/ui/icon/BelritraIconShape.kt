package com.belritra.datacapture.core.ui.icon

/**
 * In BelritraIcon, CIRCLE becomes an oval background and SQUARE a rectangle.
 */
enum class BelritraIconShape {
    CIRCLE,
    SQUARE
}
