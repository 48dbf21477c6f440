/*
 * Two home tabs, each tied to its page index, 0 and 1.
 */
package com.garneren.mobile.android.homepage.enum_

enum class HomeTabType(val pageIndex: Int) {
    HP_INSPIRATION_SCREEN(0),
    HP_TIMELINE_SCREEN(1)
}
