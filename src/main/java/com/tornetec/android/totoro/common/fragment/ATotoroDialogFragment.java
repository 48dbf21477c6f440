/*
 * A dialog fragment base class that reports each resume to the shared MetricsManager instance
 * after the framework's own onResume has run.
 */
package com.tornetec.android.totoro.common.fragment;

import androidx.fragment.app.DialogFragment;

import com.tornetec.android.totoro.util.metrics.MetricsManager;

public class ATotoroDialogFragment extends DialogFragment {

    @Override
    public void onResume() {
        super.onResume();
        MetricsManager.getInstance().onFragmentResumed(this);
    }
}
