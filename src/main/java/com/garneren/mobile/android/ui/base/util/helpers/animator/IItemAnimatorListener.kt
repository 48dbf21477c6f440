/*
 * Lets a caller set a single listener that hears when item animations finish.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemAnimatorFinishedListener

interface IItemAnimatorListener {
    fun setFinishedListener(listener: ItemAnimatorFinishedListener?)
}
