package com.tornetec.android.totoro.destination.enums

/**
 * Enum to qualify the source of a media click.
 *
 * @property code The string code representing the media source.
 */
enum class DestinationMediaClickedFromEnum(val code: String) {
    THUMBNAIL("thumbnail"),
    /**
     * GALLERY's code is "card", unlike its constant name.
     */
    GALLERY("card")
}
