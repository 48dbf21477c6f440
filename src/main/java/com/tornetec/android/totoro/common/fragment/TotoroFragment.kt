/*
 * Base fragment whose onResume reports the fragment to the metrics manager after the framework's
 * own handling.
 */
package com.tornetec.android.totoro.common.fragment

import androidx.fragment.app.Fragment
import com.tornetec.android.totoro.util.metrics.MetricsManager

open class TotoroFragment : Fragment() {
    override fun onResume() {
        super.onResume()
        MetricsManager.instance.onFragmentResumed(this)
    }
}
