/*
 * Maps a label or code string back to a GenderType, or to null when none matches.
 */
package com.tornetec.android.totoro.clearance.model

import android.content.Context

fun String.findByLocalizedLabel(context: Context): GenderType? =
    GenderType
        .entries
        .find {
            // Labels are compared exactly, in the given context's locale.
            it.getLocalizedLabel(context) == this
        }

fun String.findByCode(): GenderType? =
    GenderType
        .entries
        .find {
            it.code == this
        }
