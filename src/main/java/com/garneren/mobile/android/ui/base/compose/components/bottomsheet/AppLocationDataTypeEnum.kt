/*
 * Lists the three kinds of location entry: recent, favourite and regular.
 */
package com.garneren.mobile.android.ui.base.compose.components.bottomsheet

enum class AppLocationDataTypeEnum {
    Recent, Favourite, Regular
}
