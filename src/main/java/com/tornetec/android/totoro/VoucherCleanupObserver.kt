/*
 * Clears stored vouchers at most once per shared flag, on the first lifecycle start that finds the
 * flag unset. The flag is a mutable box supplied by the caller, so every observer given the same
 * box shares this once-only state. The clear runs on the IO dispatcher. All other lifecycle
 * callbacks only call through to the defaults.
 */
package com.tornetec.android.totoro

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class VoucherCleanupObserver(
    private val flag: Ref.BooleanRef,
    private val repository: IVoucherRepository
) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // The cleanup only runs on the first start
        if (flag.element) return
        // The flag is set before the coroutine starts, so a clear that throws is not retried on a
        // later start.
        flag.element = true
        // The process-wide scope is used instead of the observed owner's scope, so destroying that
        // owner does not cancel a clear that is already running.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                repository.clearVouchers()
            } catch (exception: Exception) {
                // Cleanup failures are ignored
            }
        }
    }
}
