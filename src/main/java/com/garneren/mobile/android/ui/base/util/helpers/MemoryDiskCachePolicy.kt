/*
 * Names four cache policy choices: DISK, MEMORY, ALL and NONE.
 */
package com.garneren.mobile.android.ui.base.util.helpers

enum class MemoryDiskCachePolicy {
    DISK,

    MEMORY,

    ALL,

    NONE
}
