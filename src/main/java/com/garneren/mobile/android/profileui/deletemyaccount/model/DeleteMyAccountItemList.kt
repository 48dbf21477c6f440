package com.garneren.mobile.android.profileui.deletemyaccount.model

import androidx.compose.runtime.Stable

/**
 * Data class definition to have the different items that can be displayed in the delete my account screen
 *
 * @property items
 */
@Stable
data class DeleteMyAccountItemList(
    val items: List<DeleteMyAccountItem>
)
