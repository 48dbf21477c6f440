package com.tornetec.android.totoro

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The timer runs only between onResume and onPause; resuming after a pause starts it again.
 */
class CountDownLifecycleObserver(private val timer : CountDownTimer) :
    DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        timer.cancel()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Each resume counts down from the full duration again rather than from where cancel
        // stopped it.
        timer.start()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
