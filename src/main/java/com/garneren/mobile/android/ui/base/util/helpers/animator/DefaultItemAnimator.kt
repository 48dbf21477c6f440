/*
 * Extends RecyclerView's DefaultItemAnimator to pass the end of each batch of item animations to
 * the listener given to setFinishedListener. It does this through isRunning(this), which calls
 * onAnimationsFinished once nothing is running.
 */
package com.garneren.mobile.android.ui.base.util.helpers.animator

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemAnimatorFinishedListener

class DefaultItemAnimator : androidx.recyclerview.widget.DefaultItemAnimator(), ItemAnimatorFinishedListener, IItemAnimatorListener {

    private var finishedListener: ItemAnimatorFinishedListener? = null
    private var dispatching: Boolean = false

    override fun setFinishedListener(listener: ItemAnimatorFinishedListener?) {
        finishedListener = listener
    }

    override fun onAnimationsFinished() {
        dispatching = false
        finishedListener?.onAnimationsFinished()
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()
        dispatching = true
        isRunning(this)
    }
    override fun endAnimations() {
        // The dispatching flag stops a second registration before onAnimationsFinished clears it.
        if (isRunning && !dispatching) {
            dispatching = true
            isRunning(this)
        }
        super.endAnimations()
    }
}
