/*
 * Lists four alphabets as enum constants: Latin, Arabic, Cyrillic, Greek.
 */
package com.microblink.blinkid.core.result

enum class AlphabetType {
    Latin,
    Arabic,
    Cyrillic,
    Greek
}
