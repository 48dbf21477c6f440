/*
 * Lists the feedback kinds; Unknown is the fallback when parcelled data has no type.
 */
package com.garneren.mobile.android.common.data.feedback

enum class FeedbackType {
    Nba,
    Unknown
}
