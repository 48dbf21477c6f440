/*
 * Lists the two kinds of dismiss control: text or button.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

enum class DismissItemType {
    TEXT,
    BUTTON
}
