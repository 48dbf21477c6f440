/*
 * Declares five constants, None, Start, End, Both and All, and no behaviour.
 */
package com.garneren.mobile.android.ui.base.model

enum class PasteTrimType {
    None,
    Start,
    End,
    Both,
    All
}
