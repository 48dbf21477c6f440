/*
 * Builds an unstarted countdown timer that runs the given callback once its time elapses; the
 * caller must call start() on it.
 */
package com.tornetec.android.totoro.util.helpers

import android.os.CountDownTimer

object TimerHelper {

    fun getCountDownTimer(timerCountTime: Long, onFinishAction: () -> Unit): CountDownTimer {
        // The tick interval equals the whole duration, and ticks do no work.
        return object : CountDownTimer((timerCountTime), timerCountTime) {
            override fun onTick(millisUntilFinished: Long) {
                // Nothing required here
            }

            override fun onFinish() {
                onFinishAction()
            }
        }
    }
}
