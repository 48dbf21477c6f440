package com.garneren.mobile.android.common.util.extension

import java.text.Normalizer

/**
 * Folds accented letters to their plain ASCII letters ("é" to "e", "Å" to "A"), keeping their
 * case and every other character.
 */
fun String.foldToAscii(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "")
