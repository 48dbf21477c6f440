/*
 * Lists the four shapes a destination picture card can take.
 */
package com.tornetec.android.totoro.destination.component

enum class PictureCardType {
    TYPE_SQUARE,
    TYPE_LANDSCAPE_RECTANGLE,
    TYPE_PORTRAIT_RECTANGLE,
    TYPE_FULL_SIZE
}
